// A small stand-in for MPAndroidChart written for this project (the library is not served by the
// package registry). It offers only the members the app calls, under the library's package names.

package com.github.mikephil.charting.components

/**
 * The chart's description label. This stand-in carries no description text, so only the switch is
 * kept and nothing is drawn for it.
 */
class Description {
    var isEnabled: Boolean = true
}
