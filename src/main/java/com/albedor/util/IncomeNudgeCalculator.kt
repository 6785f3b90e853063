package com.albedor.util

import kotlin.math.ceil

/**
 * Calculator for suggesting optimal contribution amounts to reach target monthly distribution thresholds.
 * Uses last month's ROI rate as proxy for optimal investment calculations.
 * 
 * Key principles:
 * - Proportional relationship: distribution scales linearly with balance
 * - Use last_month_distribution / current_balance as ROI rate
 * - Round target distributions to reasonable steps
 */
object IncomeNudgeCalculator {
    
    /**
     * Calculate optimal contribution amounts to reach target monthly distribution thresholds.
     * 
     * @param balance Current total balance in cents
     * @param lastMonthIncome Last month's distribution/income in cents
     * @return List of IncomeNudgeResult with different target options (now/stretch)
     */
    fun calculateIncomeNudge(
        balance: Long,
        lastMonthIncome: Long
    ): List<IncomeNudgeResult> {
        // Handle edge cases
        if (balance <= 0 || lastMonthIncome <= 0) {
            // Zero or negative input gives an empty list. This also keeps balanceDollars and
            // roiRate away from zero in the divisions below.
            return emptyList()
        }
        
        // Convert cents to dollars for easier calculation
        val balanceDollars = balance / 100.0
        val lastMonthIncomeDollars = lastMonthIncome / 100.0
        
        // Calculate ROI rate (last month income / current balance)
        val roiRate = lastMonthIncomeDollars / balanceDollars
        
        // Band for the additional contribution, relative to the balance
        val minimumTarget = balanceDollars * 0.05  // 5% of balance
        val maximumTarget = balanceDollars * 0.08  // 8% of balance
        
        // Round last month's income up to a step that grows with the income
        val step = when {
            // Boundaries are exclusive: $999.99 uses step 10 and $1,000 uses step 100.
            lastMonthIncomeDollars < 1_000.0 -> 10.0
            lastMonthIncomeDollars < 10_000.0 -> 100.0
            lastMonthIncomeDollars < 100_000.0 -> 500.0
            else -> 1_000.0
        }
        // Worked example: balance 10,000,000 cents and income 80,000 cents. That gives $100,000,
        // $800 and roiRate 0.008. The step is 10, so roundedTarget is 800. The band is
        // $5,000..$8,000, and candidate +4 ($840) needs exactly $5,000, so it is returned alone.
        // An income already on a step boundary stays unchanged, so candidates always start one
        // step above it.
        val roundedTarget = ceil(lastMonthIncomeDollars / step) * step
        
        // Generate candidate targets (+1..+20 steps)
        val candidates = mutableListOf<Pair<Double, Double>>() // (additionalNeeded, projectedIncome)
        for (i in 1..20) {
            val projectedIncome = roundedTarget + i * step
            // Additional is the balance that would earn projectedIncome at the same roiRate, minus
            // the current balance. roiRate is positive, so each step adds step / roiRate. The list
            // is therefore in ascending order of additional amount, and the first matches below
            // depend on that.
            val additionalNeeded = (projectedIncome / roiRate) - balanceDollars
            candidates.add(Pair(additionalNeeded, projectedIncome))
        }
        
        val results = mutableListOf<IncomeNudgeResult>()
        
        // Both band ends are inclusive. Because the candidates ascend, first() is the cheapest
        // target in the band.
        val inBand = candidates.filter { it.first in minimumTarget..maximumTarget }
        if (inBand.isNotEmpty()) {
            // Prefer the smallest target within band
            val now = inBand.first()
            val extra = now.second - lastMonthIncomeDollars
            results.add(
                IncomeNudgeResult(
                    addAmount = now.first,
                    targetIncome = now.second,
                    extraMonthlyGain = extra,
                    isStretch = false
                )
            )
            // When a band match exists, the list holds only a Now entry and never a Stretch one.
            return results
        }
        
        // No target in band: Now is the highest target whose Additional stays at or below the upper band,
        // Stretch is the first target whose Additional goes above it.
        val belowBand = candidates.filter { it.first <= maximumTarget }
        // Because the candidates ascend, belowBand is a leading run, so this picks its last entry.
        // That entry may need less than 5%. It is null when even one step needs more than 8%, and
        // then only Stretch is returned.
        val now = belowBand.maxByOrNull { it.second } // highest projected income still below band upper
        
        // Null when all 20 steps stay at or under 8%, so only Now is returned.
        val stretchCandidate = candidates.firstOrNull { it.first > maximumTarget }
        
        if (now != null) {
            val extra = now.second - lastMonthIncomeDollars
            results.add(
                IncomeNudgeResult(
                    addAmount = now.first,
                    targetIncome = now.second,
                    extraMonthlyGain = extra,
                    isStretch = false
                )
            )
        }
        
        if (stretchCandidate != null) {
            val extra = stretchCandidate.second - lastMonthIncomeDollars
            results.add(
                IncomeNudgeResult(
                    addAmount = stretchCandidate.first,
                    targetIncome = stretchCandidate.second,
                    extraMonthlyGain = extra,
                    isStretch = true
                )
            )
        }
        
        // Holds at most two results, with Now always before Stretch, so callers using firstOrNull
        // get Now whenever one exists.
        return results
    }
    
    /**
     * Calculate a simple single nudge suggestion (convenience method)
     */
    fun calculateSimpleNudge(balance: Long, lastMonthIncome: Long): String {
        val results = calculateIncomeNudge(balance, lastMonthIncome)
        // An empty result list gives the generic line.
        return results.firstOrNull()?.let { result ->
            val targetFormatted = String.format("$%,.0f", result.targetIncome)
            // The "Add" figure is addAmount, and "%,.0f" rounds to whole dollars with grouping, so
            // 5000.4 prints as "$5,000".
            val addAmountFormatted = String.format("$%,.0f", result.addAmount)
            "Add $addAmountFormatted to reach over $targetFormatted in monthly distributions (projection based on previous month ROI, may vary)"
        } ?: "Boost your income with additional investment"
    }
}
