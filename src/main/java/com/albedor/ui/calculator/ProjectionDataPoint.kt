/*
 * Holds one month of a balance projection and formats its amounts as US dollars with no cents. The
 * date is worked out from the device clock each time it is read, so it is not stored and shifts as
 * real time passes.
 */
package com.albedor.ui.calculator

import java.text.NumberFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

data class ProjectionDataPoint(
    val monthIndex: Int,
    val year: Double,
    val balance: Double,
    val totalContributions: Double,
    val totalGrowth: Double,
    val monthlyIncome: Double,
    val yearlyIncome: Double,
    val cumulativeWithdrawals: Double
) {
    val date: Date
        get() {
            val calendar = Calendar.getInstance()
            // Counts forward from today by monthIndex months, so 0 gives now and 12 gives the same
            // day next year.
            calendar.add(Calendar.MONTH, monthIndex)
            return calendar.time
        }
    
    fun formatCurrency(amount: Double): String {
        val format = NumberFormat.getCurrencyInstance(Locale.US)
        // With no fraction digits the amount is rounded to whole dollars, so 1234.6 shows as
        // $1,235.
        format.maximumFractionDigits = 0
        return format.format(amount)
    }
    
    fun getFormattedBalance(): String = formatCurrency(balance)
    fun getFormattedMonthlyIncome(): String = formatCurrency(monthlyIncome)
    fun getFormattedYearlyIncome(): String = formatCurrency(yearlyIncome)
    fun getFormattedTotalContributions(): String = formatCurrency(totalContributions)
    fun getFormattedTotalGrowth(): String = formatCurrency(totalGrowth)
}
