/*
 * Holds the totals at the end of a projection and formats each one as whole US dollars. It uses
 * the same formatting rule as the monthly points, so summary figures and table figures look alike.
 */
package com.albedor.ui.calculator

import java.text.NumberFormat
import java.util.Locale

data class ProjectionSummary(
    val finalBalance: Double,
    val totalContributions: Double,
    val totalGrowth: Double,
    val totalWithdrawals: Double,
    val finalMonthlyIncome: Double,
    val finalYearlyIncome: Double
) {
    fun formatCurrency(amount: Double): String {
        val format = NumberFormat.getCurrencyInstance(Locale.US)
        // Cents are dropped by rounding, so 99.6 becomes $100.
        format.maximumFractionDigits = 0
        return format.format(amount)
    }
    
    fun getFormattedFinalBalance(): String = formatCurrency(finalBalance)
    fun getFormattedTotalContributions(): String = formatCurrency(totalContributions)
    fun getFormattedTotalGrowth(): String = formatCurrency(totalGrowth)
    fun getFormattedTotalWithdrawals(): String = formatCurrency(totalWithdrawals)
    fun getFormattedFinalMonthlyIncome(): String = formatCurrency(finalMonthlyIncome)
    fun getFormattedFinalYearlyIncome(): String = formatCurrency(finalYearlyIncome)
}
