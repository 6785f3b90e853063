package com.albedor.ui.calculator

import kotlin.math.roundToLong

/**
 * Calculator for income projections
 */
class IncomeProjectionCalculator(
    initialBalance: Double = 0.0,
    contributionAmount: Double = 1000.0,
    contributionFrequency: ContributionFrequency = ContributionFrequency.MONTHLY,
    projectionYears: Double = 7.0,
    mode: ProjectionMode = ProjectionMode.REINVEST,
    annualReturnRate: Double = 8.0
) {
    
    // Calculator parameters
    var initialBalance: Double = initialBalance
        private set
    var contributionAmount: Double = contributionAmount
        private set
    var contributionFrequency: ContributionFrequency = contributionFrequency
        private set
    var projectionYears: Double = projectionYears
        private set
    var mode: ProjectionMode = mode
        private set
    var annualReturnRate: Double = annualReturnRate
        private set // 8% default
    
    // Cached results
    var projectionData: List<ProjectionDataPoint> = emptyList()
        private set
    /**
     * This placeholder is replaced by the init calculation before any caller can read it.
     */
    var summary: ProjectionSummary = ProjectionSummary(0.0, 0.0, 0.0, 0.0, 0.0, 0.0)
        private set
    
    init {
        // Runs once at construction so the cached results are filled immediately.
        calculateProjections()
    }
    
    /**
     * Calculate all projections and update cached data
     */
    fun calculateProjections() {
        // Converts a percentage to a monthly fraction, e.g. 8.0 gives 0.08 / 12 ≈ 0.006667.
        val monthlyRate = annualReturnRate / 100.0 / 12.0 // Monthly return rate
        val periodsPerYear = 12.0 // Always monthly projections internally
        // toInt truncates partial months, so 7.5 years gives 90 months. Zero years yields only the
        // month-0 point.
        val totalPeriods = (projectionYears * periodsPerYear).toInt()
        
        // Calculate monthly contribution based on frequency
        val monthlyContribution = when (contributionFrequency) {
            ContributionFrequency.MONTHLY -> contributionAmount
            ContributionFrequency.YEARLY -> contributionAmount / 12.0
        }
        
        var balance = initialBalance
        var cumulativeWithdrawals = 0.0
        var totalContributions = 0.0
        
        val data = mutableListOf<ProjectionDataPoint>()
        
        // Initial state
        data.add(ProjectionDataPoint(
            monthIndex = 0,
            year = 0.0,
            balance = balance,
            totalContributions = 0.0,
            totalGrowth = 0.0,
            monthlyIncome = balance * monthlyRate,
            yearlyIncome = balance * monthlyRate * periodsPerYear,
            cumulativeWithdrawals = 0.0
        ))
        
        // Generate monthly data points
        for (month in 1..totalPeriods) {
            // Add contributions based on frequency
            val shouldAddContribution = when (contributionFrequency) {
                ContributionFrequency.MONTHLY -> true
                // Month 1 is the first month of each year here, because month 0 is the initial
                // state.
                ContributionFrequency.YEARLY -> month % 12 == 1 // First month of each year
            }
            
            if (shouldAddContribution) {
                // YEARLY adds the full amount at once, e.g. 12000 lands in month 1 rather than as
                // 1000 per month.
                val contribution = if (contributionFrequency == ContributionFrequency.MONTHLY) {
                    monthlyContribution
                } else {
                    contributionAmount
                }
                balance += contribution
                totalContributions += contribution
            }
            
            // Calculate withdrawal/growth BEFORE reinvestment logic
            val growth = balance * monthlyRate
            
            // Growth is computed after this month's contribution, so the contribution earns a full
            // month. From 0 with 1000 monthly at 8%, month 1 growth is 6.67 and the balance
            // becomes 1006.67. Outside REINVEST the balance rises only by contributions.
            when (mode) {
                ProjectionMode.REINVEST -> {
                    balance += growth
                }
                else -> {
                    cumulativeWithdrawals += growth
                }
            }
            
            // Round to 2 decimal places
            balance = (balance * 100).roundToLong() / 100.0
            // Rounding every month means each later month compounds from the rounded cent value.
            totalContributions = (totalContributions * 100).roundToLong() / 100.0
            cumulativeWithdrawals = (cumulativeWithdrawals * 100).roundToLong() / 100.0
            
            val totalGrowth = when (mode) {
                // Derived from the rounded balance, so the monthly rounding is folded into the
                // reported growth.
                ProjectionMode.REINVEST -> balance - initialBalance - totalContributions
                else -> cumulativeWithdrawals
            }
            
            // Round other values too
            val roundedTotalGrowth = (totalGrowth * 100).roundToLong() / 100.0
            // Both income values come from unrounded growth: 6.6667 gives 6.67 monthly and 80.00
            // yearly.
            val roundedGrowth = (growth * 100).roundToLong() / 100.0
            val roundedYearlyIncome = (growth * periodsPerYear * 100).roundToLong() / 100.0
            
            data.add(ProjectionDataPoint(
                monthIndex = month,
                year = month / 12.0, // For display in years (including decimals)
                balance = balance,
                totalContributions = totalContributions,
                totalGrowth = roundedTotalGrowth,
                monthlyIncome = roundedGrowth,
                yearlyIncome = roundedYearlyIncome,
                cumulativeWithdrawals = cumulativeWithdrawals
            ))
        }
        
        // The list is built locally and assigned once, so readers see either the old or the new
        // full series.
        projectionData = data
        
        // Create summary from final data point
        val finalPoint = data.lastOrNull()
        // data always holds at least the month-0 point, so the summary is always replaced. The
        // income fields take the final month's values.
        if (finalPoint != null) {
            summary = ProjectionSummary(
                finalBalance = finalPoint.balance,
                totalContributions = finalPoint.totalContributions,
                totalGrowth = finalPoint.totalGrowth,
                totalWithdrawals = finalPoint.cumulativeWithdrawals,
                finalMonthlyIncome = finalPoint.monthlyIncome,
                finalYearlyIncome = finalPoint.yearlyIncome
            )
        }
    }
    
    /**
     * Update initial balance and recalculate
     */
    fun updateInitialBalance(balance: Double) {
        this.initialBalance = balance
        calculateProjections()
    }
    
    /**
     * Update contribution amount and recalculate
     */
    fun updateContribution(amount: Double) {
        // Every setter re-runs the full month-by-month pass before returning.
        this.contributionAmount = amount
        calculateProjections()
    }
    
    /**
     * Update contribution frequency and recalculate
     */
    fun updateFrequency(frequency: ContributionFrequency) {
        this.contributionFrequency = frequency
        calculateProjections()
    }
    
    /**
     * Update projection years and recalculate
     */
    fun updateYears(years: Double) {
        this.projectionYears = years
        calculateProjections()
    }
    
    /**
     * Update projection mode and recalculate
     */
    fun updateMode(newMode: ProjectionMode) {
        this.mode = newMode
        calculateProjections()
    }
    
    /**
     * Update annual return rate and recalculate
     */
    fun updateReturnRate(rate: Double) {
        this.annualReturnRate = rate
        calculateProjections()
    }
    
    /**
     * Get yearly summary for detailed table view
     */
    fun getYearlySummary(): List<ProjectionDataPoint> {
        // The index equals the month, so this keeps months 0, 12, 24 and so on plus the last
        // month. For 90 months it keeps 0, 12, …, 84 and 90.
        return projectionData.filterIndexed { index, _ ->
            index % 12 == 0 || index == projectionData.size - 1 // Every 12 months + final month
        }
    }
    
    /**
     * Get data points for chart (limit to prevent too many points)
     */
    fun getChartData(): List<ProjectionDataPoint> {
        val maxPoints = 120 // 10 years max for chart
        return if (projectionData.size <= maxPoints) {
            projectionData
        } else {
            // Sample data points: the step is rounded up, so with the final month kept the chart
            // gets at most maxPoints points (181 points give step 2 and 91 points).
            val step = (projectionData.size - 2) / (maxPoints - 1) + 1
            projectionData.filterIndexed { index, _ -> index % step == 0 || index == projectionData.size - 1 }
        }
    }
}
