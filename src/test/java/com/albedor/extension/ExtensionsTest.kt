/*
 * Checks the formatting helpers on their own, with fixed inputs compared as exact strings: cents
 * to dollar text, ISO date strings to display dates, and the withdrawal-date defaults with their
 * ISO 8601 form. A change to grouping, pattern or locale in those helpers shows up here first.
 */
package com.albedor.extension

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ExtensionsTest {

    @Test
    fun `cents read as dollars with grouping, and as a dash before loading`() {
        // 123456 cents is 1234.56 dollars, so the text needs a thousands comma and exactly two
        // decimals.
        assertEquals("$1,234.56", 123456L.centsToDollarString())
        assertEquals("$0.05", 5L.centsToDollarString())
        assertEquals("$1,000,000.00", 100_000_000L.centsToDollarString())
        assertEquals("-", 123456L.centsToDollarStringOrDash(hasLoaded = false))
        assertEquals("$1,234.56", 123456L.centsToDollarStringOrDash(hasLoaded = true))
        assertEquals(1234.56, 123456L.centsToDollars(), 0.0)
    }

    @Test
    fun `ISO dates display as month day year, anything else as a dash`() {
        assertEquals("Jan 05, 2025", "2025-01-05".toDisplayDate())
        assertEquals("Jan 05, 2025", "2025-01-05T10:00:00Z".toDisplayDate())
        assertEquals("-", (null as String?).toDisplayDate())
        assertEquals("-", "05/01/2025".toDisplayDate())
        // Month 13 and day 45 must give a dash rather than rolling over into a later date, so
        // parsing is expected to be strict.
        assertEquals("-", "2025-13-45".toDisplayDate())
        assertEquals("March 2021", formatMemberSinceDate("2021-03-15"))
        assertEquals("-", formatMemberSinceDate(""))
    }

    @Test
    fun `withdrawal dates start at midnight a week ahead and serialise with the offset`() {
        val minimum = Calendar.getInstance().apply { time = minimumWithdrawalDate }
        val expected = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 7) }
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), minimum.get(Calendar.DAY_OF_YEAR))
        // Hour, minute and second are never negative, so a sum of zero proves that all three are
        // zero.
        assertEquals(0, minimum.get(Calendar.HOUR_OF_DAY) + minimum.get(Calendar.MINUTE) + minimum.get(Calendar.SECOND))
        assertFalse(defaultWithdrawalDate.before(minimumWithdrawalDate))

        val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse("2025-01-05 14:30:00")!!
        val iso = date.toIso8601String()
        // The offset part accepts a signed hours:minutes offset or Z, so the check holds in any
        // default time zone of the JVM.
        assertTrue(iso, iso.matches(Regex("""2025-01-05T14:30:00([+-]\d\d:\d\d|Z)""")))
    }
}
