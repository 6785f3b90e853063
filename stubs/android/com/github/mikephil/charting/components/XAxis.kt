// A small stand-in for MPAndroidChart written for this project (the library is not served by the
// package registry). It offers only the members the app calls, under the library's package names.

package com.github.mikephil.charting.components

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * The horizontal axis: labels below the chart, optional vertical grid lines at each label, and an
 * optional fixed range.
 */
class XAxis {

    /** Where the labels go; this stand-in draws them at the bottom for every position. */
    enum class XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    var position: XAxisPosition = XAxisPosition.TOP
    var textColor: Int = Color.BLACK

    /** Smallest step between two labels, used when the label count is not forced. */
    var granularity: Float = 1f
    var valueFormatter: ValueFormatter = ValueFormatter()

    var isDrawGridLinesEnabled: Boolean = true
        private set
    var labelCount: Int = 6
        private set

    /** When true, exactly [labelCount] labels are spread evenly from the minimum to the maximum. */
    var isForceLabelsEnabled: Boolean = false
        private set

    private var customMinimum: Float? = null
    private var customMaximum: Float? = null

    /** Left end of the axis; until set, the smallest x of the data. */
    var axisMinimum: Float
        get() = customMinimum ?: 0f
        set(value) {
            customMinimum = value
        }

    /** Right end of the axis; until set, the largest x of the data. */
    var axisMaximum: Float
        get() = customMaximum ?: 0f
        set(value) {
            customMaximum = value
        }

    fun setDrawGridLines(enabled: Boolean) {
        isDrawGridLinesEnabled = enabled
    }

    fun setLabelCount(count: Int, force: Boolean) {
        labelCount = count
        isForceLabelsEnabled = force
    }

    /** The axis range: the values set through [axisMinimum]/[axisMaximum], else the data's. */
    internal fun rangeFor(dataMin: Float, dataMax: Float): Pair<Float, Float> =
        (customMinimum ?: dataMin) to (customMaximum ?: dataMax)
}
