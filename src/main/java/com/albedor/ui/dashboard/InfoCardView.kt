/*
 * Dashboard card that inflates its layout into itself and shows a title, a value and a tinted icon
 * passed to setData. On a tap it pulses the value text, then calls the optional click callback.
 * The listener is wired once at construction, so setOnCardClickListener may run at any time and
 * only swaps the stored lambda.
 */
package com.albedor.ui.dashboard

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.albedor.databinding.ItemInfoCardBinding

/**
 * Reusable info card for dashboard
 */
class InfoCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ItemInfoCardBinding = ItemInfoCardBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Null until setOnCardClickListener runs; a tap then still animates but calls nothing.
     */
    private var onCardClick: (() -> Unit)? = null

    init {
        setupListeners()
    }

    private fun setupListeners() {
        binding.cardContainer.setOnClickListener {
            animateClick()
            onCardClick?.invoke()
        }
    }

    fun setData(title: String, value: String, iconResId: Int, colorResId: Int) {
        binding.tvTitle.text = title
        binding.tvValue.text = value
        binding.ivIcon.setImageResource(iconResId)
        // colorResId must be a color resource: it is resolved to a color int and applied as a
        // color filter over the icon.
        binding.ivIcon.setColorFilter(ContextCompat.getColor(context, colorResId))
    }

    fun setOnCardClickListener(listener: () -> Unit) {
        onCardClick = listener
    }

    /**
     * Only tvValue is scaled, from 1 to 1.1 and back over 200 ms, with the two animators started
     * one after the other.
     */
    private fun animateClick() {
        // Quick scale animation for tactile feedback
        val scaleX = ObjectAnimator.ofFloat(binding.tvValue, "scaleX", 1f, 1.1f, 1f)
        val scaleY = ObjectAnimator.ofFloat(binding.tvValue, "scaleY", 1f, 1.1f, 1f)

        scaleX.duration = 200
        scaleY.duration = 200

        scaleX.interpolator = OvershootInterpolator()
        scaleY.interpolator = OvershootInterpolator()

        scaleX.start()
        scaleY.start()
    }
}
