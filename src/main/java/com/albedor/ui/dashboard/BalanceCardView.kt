package com.albedor.ui.dashboard

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.albedor.databinding.ItemBalanceCardBinding
import com.albedor.extension.performHapticClick

/**
 * Custom view for displaying balance information cards
 */
class BalanceCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ItemBalanceCardBinding

    private var onCardClick: (() -> Unit)? = null

    init {
        val inflater = LayoutInflater.from(context)
        binding = ItemBalanceCardBinding.inflate(inflater, this, true)

        // The listener is attached once. onCardClick is read at click time, so it can be set
        // later. While it is null, a click only gives haptic feedback and plays the animation.
        setupListeners()
    }

    private fun setupListeners() {
        binding.root.setOnClickListener {
            it.performHapticClick()
            animateClick()
            onCardClick?.invoke()
        }
    }

    /**
     * Set balance card data
     * @param title Card title
     * @param amount Formatted amount string
     * @param subtitle Subtitle text
     * @param iconResId Icon resource ID
     * @param colorResId Color resource ID
     * @param isCompact Use compact text sizes for smaller layouts
     * @param isExtraCompact Use extra compact text sizes
     */
    fun setData(
        title: String,
        amount: String,
        subtitle: String,
        iconResId: Int,
        colorResId: Int,
        isCompact: Boolean = false,
        isExtraCompact: Boolean = false
    ) {
        binding.tvTitle.text = title
        binding.tvAmount.text = amount
        binding.tvSubtitle.text = subtitle
        binding.ivIcon.setImageResource(iconResId)

        // Apply color to icon
        val color = ContextCompat.getColor(context, colorResId)
        binding.ivIcon.setColorFilter(color)

        // Apply compact styling if requested
        when {
            // isExtraCompact takes priority when both flags are true.
            isExtraCompact -> {
                binding.tvAmount.textSize = 16f
                binding.tvTitle.textSize = 11f
                binding.tvSubtitle.textSize = 9f
            }
            isCompact -> {
                binding.tvAmount.textSize = 20f
                binding.tvTitle.textSize = 12f
                binding.tvSubtitle.textSize = 10f
            }
            else -> {
                // All three sizes are set in every branch, so calling setData again without the
                // flags restores the default sizes. The values are in sp.
                binding.tvAmount.textSize = 28f
                binding.tvTitle.textSize = 14f
                binding.tvSubtitle.textSize = 12f
            }
        }
    }

    /**
     * Set click listener for the card
     */
    fun setOnCardClickListener(listener: () -> Unit) {
        onCardClick = listener
    }

    /**
     * Animate card click
     */
    private fun animateClick() {
        // Only the amount text pulses, from 1 to 1.1 and back over 200 ms. OvershootInterpolator
        // briefly pushes the scale past 1.1. The two animators share one duration, so they stay in
        // step.
        val scaleX = ObjectAnimator.ofFloat(binding.tvAmount, "scaleX", 1f, 1.1f, 1f)
        val scaleY = ObjectAnimator.ofFloat(binding.tvAmount, "scaleY", 1f, 1.1f, 1f)

        scaleX.duration = 200
        scaleY.duration = 200
        scaleX.interpolator = OvershootInterpolator()
        scaleY.interpolator = OvershootInterpolator()

        scaleX.start()
        scaleY.start()
    }
}
