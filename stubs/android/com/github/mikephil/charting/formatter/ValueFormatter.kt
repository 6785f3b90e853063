// A small stand-in for MPAndroidChart written for this project (the library is not served by the
// package registry). It offers only the members the app calls, under the library's package names.

package com.github.mikephil.charting.formatter

import java.text.DecimalFormat

/**
 * Turns an axis value into its label text; subclasses override [getFormattedValue].
 */
open class ValueFormatter {
    /**
     * By default shows the value with grouping and at most one decimal, e.g. 1234.5 → "1,234.5"
     * and 3.0 → "3".
     */
    open fun getFormattedValue(value: Float): String = DecimalFormat("#,##0.#").format(value.toDouble())
}
