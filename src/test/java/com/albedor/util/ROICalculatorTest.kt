package com.albedor.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ROICalculatorTest {

    @Test
    fun `computeROI keeps a reasonable rate and falls back to 8 percent otherwise`() {
        val kept = ROICalculator.computeROI(1_000_000, 7_000)
        assertEquals(0.007, kept.monthlyROI, 1e-12)
        assertEquals("8.73%", kept.annualizedROIPercentage())

        val fallback = ROIResult(0.08 / 12, 0.08)
        assertEquals(fallback.annualizedROI, ROICalculator.computeROI(0, 7_000).annualizedROI, 0.0)
        assertEquals(fallback.annualizedROI, ROICalculator.computeROI(1_000_000, 0).annualizedROI, 0.0)
        // 2% a month is about 27% a year: out of the 5%..12% band.
        assertEquals(fallback.annualizedROI, ROICalculator.computeROI(1_000_000, 20_000).annualizedROI, 0.0)
        // 0.3% a month is about 3.7% a year: below the band.
        assertEquals(fallback.monthlyROI, ROICalculator.computeROI(1_000_000, 3_000).monthlyROI, 1e-15)
    }

    @Test
    fun `milestones round up by band and keep exact ones`() {
        assertEquals(20_000.0, ROICalculator.roundUpToMilestone(15_000.0), 0.0)
        assertEquals(20_000.0, ROICalculator.roundUpToMilestone(20_000.0), 0.0)
        assertEquals(200_000.0, ROICalculator.roundUpToMilestone(150_001.0), 0.0)
        assertEquals(1_500_000.0, ROICalculator.roundUpToMilestone(1_200_000.0), 0.0)
        assertEquals(13_000_000.0, ROICalculator.roundUpToMilestone(12_300_000.0), 0.0)
    }

    @Test
    fun `required contribution is an ordinary annuity and zero once the balance suffices`() {
        val rate = 0.01
        val annuityFactor = (Math.pow(1 + rate, 60.0) - 1) / rate
        assertEquals(100.0, ROICalculator.calculateRequiredContribution(0, rate, 100 * annuityFactor), 1e-9)
        assertEquals(0.0, ROICalculator.calculateRequiredContribution(10_000_000, rate, 50_000.0), 0.0)
        assertEquals(0.0, ROICalculator.calculateRequiredContribution(0, 0.0, 50_000.0), 0.0)
    }

    @Test
    fun `five year projection adds each contribution before the month's growth`() {
        val projection = ROICalculator.calculate5YearProjection(0, 0.0, 100.0)
        assertEquals(6_000.0, projection.projectedValue, 1e-9)
        assertEquals(6_000.0, projection.totalContributions, 0.0)
        assertEquals(0.0, projection.projectedGrowth, 1e-9)

        val grown = ROICalculator.calculate5YearProjection(100_000, 0.01, 0.0)
        assertEquals(1_000 * Math.pow(1.01, 60.0), grown.projectedValue, 1e-6)
    }

    @Test
    fun `projection nudge takes the first affordable milestone`() {
        // $50,000 earning $333.33 a month (about 8.3% a year) can afford up to $833 a month.
        val nudge = ROICalculator.createProjectionNudge(5_000_000, 33_333)

        // 1.5x ($80,000 rounded up) needs under $100 a month, so 2x ($100,000) is the first that counts.
        assertEquals(100_000.0, nudge.targetAmount, 0.0)
        assertEquals(5, nudge.timeframeYears)
        assertTrue(nudge.monthlyContribution in 100.0..833.34)
        assertEquals(nudge.monthlyContribution * 60, nudge.totalContributions, 1e-9)
    }
}
