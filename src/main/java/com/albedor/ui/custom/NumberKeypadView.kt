/*
 * A keypad view that inflates its own button layout into itself. Each digit button press becomes a
 * call to onDigitClick with that digit as a one-character string, and the delete button calls
 * onDeleteClick with no argument. Listeners are wired once at construction, and the host only
 * assigns the two callback properties.
 */
package com.albedor.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.albedor.databinding.ViewNumberKeypadBinding

class NumberKeypadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * attachToRoot is true, so the inflated buttons are added directly as children of this
     * LinearLayout.
     */
    private val binding = ViewNumberKeypadBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Both callbacks are read at click time, so assigning them after construction takes effect,
     * and taps are ignored while a callback is null.
     */
    var onDigitClick: ((String) -> Unit)? = null
    var onDeleteClick: (() -> Unit)? = null

    init {
        setupClickListeners()
    }

    private fun setupClickListeners() {
        binding.btn0.setOnClickListener { onDigitClick?.invoke("0") }
        binding.btn1.setOnClickListener { onDigitClick?.invoke("1") }
        binding.btn2.setOnClickListener { onDigitClick?.invoke("2") }
        binding.btn3.setOnClickListener { onDigitClick?.invoke("3") }
        binding.btn4.setOnClickListener { onDigitClick?.invoke("4") }
        binding.btn5.setOnClickListener { onDigitClick?.invoke("5") }
        binding.btn6.setOnClickListener { onDigitClick?.invoke("6") }
        binding.btn7.setOnClickListener { onDigitClick?.invoke("7") }
        binding.btn8.setOnClickListener { onDigitClick?.invoke("8") }
        binding.btn9.setOnClickListener { onDigitClick?.invoke("9") }

        binding.btnDelete.setOnClickListener { onDeleteClick?.invoke() }
    }
}
