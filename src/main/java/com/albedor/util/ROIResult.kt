/*
 * Pairs a monthly and an annualized return rate, formatted as percentages, so 0.08 gives "8.00%".
 */
package com.albedor.util

data class ROIResult(
    val monthlyROI: Double,
    val annualizedROI: Double,
) {
    fun monthlyROIPercentage(): String =
        String.format("%.2f%%", monthlyROI * 100)

    fun annualizedROIPercentage(): String =
        String.format("%.2f%%", annualizedROI * 100)
}
