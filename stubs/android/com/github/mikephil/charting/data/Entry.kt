// A small stand-in for MPAndroidChart written for this project (the library is not served by the
// package registry). It offers only the members the app calls, under the library's package names.

package com.github.mikephil.charting.data

/**
 * One point of a data set: [x] along the horizontal axis, [y] along the vertical axis.
 */
class Entry(val x: Float, val y: Float)
