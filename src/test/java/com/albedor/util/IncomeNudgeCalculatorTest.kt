package com.albedor.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class IncomeNudgeCalculatorTest {

    @Test
    fun `a target inside the 5 to 8 percent band is returned alone`() {
        // $100,000 earning $800: +$40 a month needs exactly $5,000.
        val results = IncomeNudgeCalculator.calculateIncomeNudge(10_000_000, 80_000)

        assertEquals(1, results.size)
        assertFalse(results[0].isStretch)
        assertEquals(840.0, results[0].targetIncome, 1e-9)
        assertEquals(5_000.0, results[0].addAmount, 1e-6)
        assertEquals(
            "Add $5,000 to reach over $840 in monthly distributions (projection based on previous month ROI, may vary)",
            IncomeNudgeCalculator.calculateSimpleNudge(10_000_000, 80_000),
        )
    }

    @Test
    fun `steps that jump over the band give a now and a stretch target`() {
        // $100,000 earning $220: each $10 step needs about $4,545 more.
        val results = IncomeNudgeCalculator.calculateIncomeNudge(10_000_000, 22_000)

        assertEquals(listOf(false, true), results.map { it.isStretch })
        assertEquals(230.0, results[0].targetIncome, 1e-9)
        assertTrue(results[0].addAmount < 5_000.0)
        assertEquals(240.0, results[1].targetIncome, 1e-9)
        assertTrue(results[1].addAmount > 8_000.0)
    }

    @Test
    fun `a first step above the band gives only a stretch target`() {
        // $100,000 earning $100: one $10 step needs $10,000, above 8%.
        val results = IncomeNudgeCalculator.calculateIncomeNudge(10_000_000, 10_000)

        assertEquals(1, results.size)
        assertTrue(results[0].isStretch)
        assertEquals(110.0, results[0].targetIncome, 1e-9)
        assertEquals("Stretch: Add $10,000 → income may pass $110 (~+$10/mo).", results[0].formattedMessage())
    }

    @Test
    fun `no balance or no income gives no target and the generic line`() {
        assertTrue(IncomeNudgeCalculator.calculateIncomeNudge(0, 80_000).isEmpty())
        assertTrue(IncomeNudgeCalculator.calculateIncomeNudge(10_000_000, 0).isEmpty())
        assertEquals("Boost your income with additional investment", IncomeNudgeCalculator.calculateSimpleNudge(0, 0))
    }
}
