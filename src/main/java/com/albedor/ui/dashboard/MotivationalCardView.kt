/*
 * Dashboard card that shows a nudge: setNudgeType fills title, message, icon, action text and
 * background from a NudgeType and stores the dismiss and tap callbacks. Listeners are attached
 * once at construction and read the stored lambdas at click time, so a callback set or replaced
 * later takes effect without rewiring. Both taps give haptic feedback before the callback runs.
 */
package com.albedor.ui.dashboard

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.albedor.R
import com.albedor.databinding.ItemMotivationalCardBinding
import com.albedor.extension.performHapticClick
import com.albedor.util.NudgeType

class MotivationalCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ItemMotivationalCardBinding = ItemMotivationalCardBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private var onCardClick: (() -> Unit)? = null
    private var onDismissClick: (() -> Unit)? = null

    init {
        setupListeners()
    }

    private fun setupListeners() {
        // The dismiss button has its own click listener, so its taps go to onDismissClick and not
        // to the root's listener.
        binding.btnDismiss.setOnClickListener { view ->
            view.performHapticClick()
            onDismissClick?.invoke()
        }

        binding.root.setOnClickListener { view ->
            view.performHapticClick()
            onCardClick?.invoke()
        }
    }

    fun setNudgeType(
        type: NudgeType, 
        message: String, 
        onDismiss: (() -> Unit)?,
        onClick: () -> Unit
    ) {
        // A null onDismiss clears any callback set earlier through setOnDismissListener.
        this.onDismissClick = onDismiss
        this.onCardClick = onClick

        binding.tvTitle.text = type.title()
        binding.tvMessage.text = message
        binding.ivIcon.setImageResource(getIconForType(type))
        binding.tvActionText.text = getActionText(type)
        
        binding.cardContainer.setBackgroundResource(getBackgroundForType(type))
        
        // GONE also frees the button's layout space, so a non-dismissable type leaves only the
        // card tap.
        binding.btnDismiss.visibility = if (type.isDismissable) View.VISIBLE else View.GONE
    }

    fun setOnDismissListener(listener: () -> Unit) {
        this.onDismissClick = listener
    }

    fun setOnCardClickListener(listener: () -> Unit) {
        this.onCardClick = listener
    }

    /**
     * This when has no else branch, so a new NudgeType case will not compile here or in the two
     * mappings below until it is added.
     */
    private fun getIconForType(type: NudgeType): Int = when (type) {
        NudgeType.BOOST_INCOME -> R.drawable.ic_sparkles_24
        NudgeType.REFER_FRIEND -> R.drawable.ic_person_add_24
        NudgeType.FIVE_YEAR_PROJECTION -> R.drawable.ic_trending_up_24
    }

    private fun getActionText(type: NudgeType): String = when (type) {
        NudgeType.BOOST_INCOME -> context.getString(R.string.tap_to_contribute)
        NudgeType.REFER_FRIEND -> context.getString(R.string.tap_to_refer)
        NudgeType.FIVE_YEAR_PROJECTION -> context.getString(R.string.tap_to_calculate)
    }

    private fun getBackgroundForType(type: NudgeType): Int = when (type) {
        NudgeType.BOOST_INCOME -> R.drawable.bg_nudge_boost_income
        NudgeType.REFER_FRIEND -> R.drawable.bg_nudge_refer_friend
        NudgeType.FIVE_YEAR_PROJECTION -> R.drawable.bg_nudge_projection
    }
}
