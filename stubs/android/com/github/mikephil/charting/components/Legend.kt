// A small stand-in for MPAndroidChart written for this project (the library is not served by the
// package registry). It offers only the members the app calls, under the library's package names.

package com.github.mikephil.charting.components

/**
 * The legend under the chart: a colour square and the data set's label, drawn while [isEnabled].
 */
class Legend {
    var isEnabled: Boolean = true
}
