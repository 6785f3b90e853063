// A small stand-in for MPAndroidChart written for this project (the library is not served by the
// package registry). It offers only the members the app calls, under the library's package names.

package com.github.mikephil.charting.components

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * A vertical axis (left or right of the chart): labels at rounded steps of the data range and
 * optional horizontal grid lines at each label.
 */
class YAxis {
    var isEnabled: Boolean = true
    var textColor: Int = Color.BLACK
    var gridColor: Int = Color.LTGRAY
    var valueFormatter: ValueFormatter = ValueFormatter()

    var isDrawGridLinesEnabled: Boolean = true
        private set

    fun setDrawGridLines(enabled: Boolean) {
        isDrawGridLinesEnabled = enabled
    }
}
