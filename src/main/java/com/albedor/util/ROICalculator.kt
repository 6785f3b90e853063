/*
 * Derives a return rate from a balance and last month's income, both given in hundredths and
 * converted to dollars, then sizes 60-month savings plans. createProjectionNudge drives the flow:
 * computeROI supplies the rate, and calculateRequiredContribution prices rounded milestone
 * targets. calculate5YearProjection with roundUpToMilestone supplies a fallback target.
 */
package com.albedor.util

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.pow

object ROICalculator {

    fun computeROI(balance: Long, lastMonthIncome: Long): ROIResult {
        // Non-positive inputs fall back to an 8% annual rate, whose monthly value is 0.08 / 12.
        if (balance <= 0L || lastMonthIncome <= 0L) {
            return ROIResult(0.006666666666666667, 0.08)
        }

        val balanceUSD = balance / 100.0
        val incomeUSD = lastMonthIncome / 100.0
        val calculatedMonthlyROI = incomeUSD / balanceUSD
        // Compounds the monthly rate over 12 months: $70 income on $10,000 gives 0.007 monthly and
        // about 8.73% annualized, which falls inside the accepted 5–12% band.
        val calculatedAnnualizedROI = (1 + calculatedMonthlyROI).pow(12) - 1

        val isReasonable = calculatedAnnualizedROI >= 0.05 && calculatedAnnualizedROI <= 0.12

        return if (isReasonable) {
            ROIResult(calculatedMonthlyROI, calculatedAnnualizedROI)
        } else {
            ROIResult(0.006666666666666667, 0.08)
        }
    }

    fun calculate5YearProjection(
        currentBalance: Long,
        monthlyROI: Double,
        monthlyContribution: Double,
    ): ProjectionResult {
        val balanceUSD = currentBalance / 100.0
        val totalContributions = monthlyContribution * 60

        // Each of the 60 months adds the contribution before applying growth, starting from the
        // balance.
        val projectedValue = (0 until 60).fold(balanceUSD) { value, _ ->
            (value + monthlyContribution) * (1 + monthlyROI)
        }

        return ProjectionResult(
            monthlyContribution = monthlyContribution,
            targetAmount = projectedValue,
            timeframeYears = 5,
            projectedValue = projectedValue,
            totalContributions = totalContributions,
            projectedGrowth = projectedValue - balanceUSD - totalContributions,
        )
    }

    fun calculateRequiredContribution(
        currentBalance: Long,
        monthlyROI: Double,
        targetAmount: Double,
    ): Double {
        val balanceUSD = currentBalance / 100.0
        val futureValueOfCurrent = balanceUSD * (1 + monthlyROI).pow(60)
        val remaining = targetAmount - futureValueOfCurrent

        // Returns zero when the balance alone reaches the target within 60 months or the rate is
        // not positive.
        if (remaining <= 0 || monthlyROI <= 0) {
            return 0.0
        }

        // This is the future-value factor of 60 equal end-of-month deposits, so dividing the
        // shortfall by it gives the deposit size.
        val annuityFactor = ((1 + monthlyROI).pow(60) - 1) / monthlyROI
        return max(0.0, remaining / annuityFactor)
    }

    fun roundUpToMilestone(amount: Double): Double = when {
        // The rounding step grows with size: 15,000 becomes 20,000, 150,000 becomes 200,000 and
        // 2,300,000 becomes 2,500,000.
        amount < 100_000 -> ceil(amount / 10_000) * 10_000
        amount < 1_000_000 -> ceil(amount / 100_000) * 100_000
        amount < 10_000_000 -> ceil(amount / 500_000) * 500_000
        else -> ceil(amount / 1_000_000) * 1_000_000
    }

    fun createProjectionNudge(balance: Long, lastMonthIncome: Long): ProjectionResult {
        val roi = computeROI(balance, lastMonthIncome)
        val balanceUSD = balance / 100.0
        val maxAffordableMonthly = balanceUSD * 0.20

        // Try milestone targets
        val stretchTargets = listOf(
            balanceUSD * 1.5,
            balanceUSD * 2.0,
            balanceUSD * 2.5,
            balanceUSD * 3.0,
        ).map { roundUpToMilestone(it) }

        for (target in stretchTargets) {
            val monthly = calculateRequiredContribution(balance, roi.monthlyROI, target)
            // Targets are tried from 1.5x to 3x, and the first that needs at least $100 a month
            // and no more than a twelfth of 20% of the balance is returned. With $100,000 and the
            // default rate, 200,000 needs about $694 against a cap near $1,667.
            if (monthly >= 100 && monthly <= maxAffordableMonthly / 12) {
                val total = monthly * 60
                return ProjectionResult(monthly, target, 5, target, total, target - balanceUSD - total)
            }
        }

        // Fallback: target the rounded projection of contributing 5% of the balance per year
        val maintainingRateMonthly = balanceUSD * 0.05 / 12
        val projectedValue = calculate5YearProjection(
            balance, roi.monthlyROI, maintainingRateMonthly
        ).projectedValue
        val roundedTarget = roundUpToMilestone(projectedValue)
        // The rounded target is turned back into an exact deposit. A zero balance rounds every
        // target to 0, so every amount comes out 0.
        val requiredMonthly = calculateRequiredContribution(balance, roi.monthlyROI, roundedTarget)

        val totalContribution = requiredMonthly * 60
        return ProjectionResult(
            requiredMonthly, roundedTarget, 5, roundedTarget,
            totalContribution, roundedTarget - balanceUSD - totalContribution,
        )
    }
}
