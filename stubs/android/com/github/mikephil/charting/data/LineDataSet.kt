// A small stand-in for MPAndroidChart written for this project (the library is not served by the
// package registry). It offers only the members the app calls, under the library's package names.

package com.github.mikephil.charting.data

import android.graphics.Color

/**
 * The points of one line and how LineChart draws them. Sizes ([lineWidth], [circleRadius]) are in
 * dp.
 */
class LineDataSet(val entries: List<Entry>, val label: String) {

    /** How the points are joined: straight segments or a smooth cubic curve. */
    enum class Mode { LINEAR, CUBIC_BEZIER }

    var color: Int = Color.rgb(64, 128, 255)
    var lineWidth: Float = 1f
    var circleRadius: Float = 4f
    var mode: Mode = Mode.LINEAR

    /** How far the cubic control points reach towards the neighbouring points (0 = straight). */
    var cubicIntensity: Float = 0.2f
    var fillColor: Int = Color.rgb(64, 128, 255)

    /** Opacity of the area under the line, 0 (none) to 255 (solid). */
    var fillAlpha: Int = 85

    var isDrawCirclesEnabled: Boolean = true
        private set
    var isDrawValuesEnabled: Boolean = true
        private set
    var isDrawFilledEnabled: Boolean = false
        private set
    var circleColor: Int = Color.rgb(64, 128, 255)
        private set

    fun setDrawCircles(enabled: Boolean) {
        isDrawCirclesEnabled = enabled
    }

    fun setCircleColor(color: Int) {
        circleColor = color
    }

    /** When enabled, each point's y value is written above it. */
    fun setDrawValues(enabled: Boolean) {
        isDrawValuesEnabled = enabled
    }

    /** When enabled, the area between the line and the bottom of the chart is filled. */
    fun setDrawFilled(enabled: Boolean) {
        isDrawFilledEnabled = enabled
    }
}
