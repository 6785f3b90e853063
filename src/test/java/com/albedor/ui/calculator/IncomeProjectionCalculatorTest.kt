package com.albedor.ui.calculator

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class IncomeProjectionCalculatorTest {

    @Test
    fun `monthly contribution lands before the month's growth and compounds in reinvest mode`() {
        val calculator = IncomeProjectionCalculator(0.0, 1000.0, ContributionFrequency.MONTHLY, 1.0, ProjectionMode.REINVEST, 8.0)

        val month1 = calculator.projectionData[1]
        assertEquals(1006.67, month1.balance, 0.0)
        assertEquals(6.67, month1.monthlyIncome, 0.0)
        assertEquals(1000.0, month1.totalContributions, 0.0)
        // Month 2 earns on month 1's growth too.
        assertEquals(2020.05, calculator.projectionData[2].balance, 0.0)
        assertEquals(13, calculator.projectionData.size)
        assertEquals(12000.0, calculator.summary.totalContributions, 0.0)
        assertEquals(calculator.summary.finalBalance - 12000.0, calculator.summary.totalGrowth, 0.001)
    }

    @Test
    fun `yearly contribution adds the whole amount in the first month of each year`() {
        val yearly = IncomeProjectionCalculator(0.0, 12000.0, ContributionFrequency.YEARLY, 2.0, ProjectionMode.REINVEST, 8.0)
        val monthly = IncomeProjectionCalculator(0.0, 1000.0, ContributionFrequency.MONTHLY, 2.0, ProjectionMode.REINVEST, 8.0)

        assertEquals(12000.0, yearly.projectionData[1].totalContributions, 0.0)
        assertEquals(12000.0, yearly.projectionData[12].totalContributions, 0.0)
        assertEquals(24000.0, yearly.projectionData[13].totalContributions, 0.0)
        assertEquals(24000.0, monthly.summary.totalContributions, 0.0)
        // Money put in earlier grows longer.
        assertTrue(yearly.summary.finalBalance > monthly.summary.finalBalance)
    }

    @Test
    fun `withdraw mode pays growth out and keeps the balance at its contributions`() {
        val calculator = IncomeProjectionCalculator(10000.0, 0.0, ContributionFrequency.MONTHLY, 1.0, ProjectionMode.WITHDRAW, 12.0)

        assertEquals(10000.0, calculator.summary.finalBalance, 0.0)
        assertEquals(1200.0, calculator.summary.totalWithdrawals, 0.0)
        assertEquals(1200.0, calculator.summary.totalGrowth, 0.0)
    }

    @Test
    fun `every balance is rounded to cents and updates recompute`() {
        val calculator = IncomeProjectionCalculator(1234.56, 333.33, ContributionFrequency.MONTHLY, 3.0, ProjectionMode.REINVEST, 7.3)
        calculator.projectionData.forEach { assertEquals(Math.round(it.balance * 100) / 100.0, it.balance, 0.0) }

        val before = calculator.summary.finalBalance
        calculator.updateReturnRate(9.0)
        assertTrue(calculator.summary.finalBalance > before)
        calculator.updateYears(0.0)
        assertEquals(1, calculator.projectionData.size)
    }

    @Test
    fun `zero years gives only the starting point`() {
        val calculator = IncomeProjectionCalculator(12000.0, 1000.0, ContributionFrequency.MONTHLY, 0.0, ProjectionMode.REINVEST, 8.0)

        assertEquals(1, calculator.projectionData.size)
        assertEquals(12000.0, calculator.summary.finalBalance, 0.0)
        assertEquals(0.0, calculator.summary.totalContributions, 0.0)
        assertEquals(80.0, calculator.summary.finalMonthlyIncome, 1e-9)
    }

    @Test
    fun `yearly summary keeps every twelfth month and the last one`() {
        val calculator = IncomeProjectionCalculator(0.0, 100.0, ContributionFrequency.MONTHLY, 7.5, ProjectionMode.REINVEST, 8.0)

        assertEquals(listOf(0, 12, 24, 36, 48, 60, 72, 84, 90), calculator.getYearlySummary().map { it.monthIndex })
    }
}
