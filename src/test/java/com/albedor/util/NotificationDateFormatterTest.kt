package com.albedor.util

import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class NotificationDateFormatterTest {

    private fun daysAgo(days: Int): Date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }.time

    @Test
    fun `dates read as time today, yesterday, weekday within a week, else the medium date`() {
        val now = Date()
        assertEquals(SimpleDateFormat("h:mm a", Locale.US).format(now), NotificationDateFormatter.formatRelativeDate(now))
        assertEquals("Yesterday", NotificationDateFormatter.formatRelativeDate(daysAgo(1)))
        val threeDaysAgo = daysAgo(3)
        assertEquals(SimpleDateFormat("EEEE", Locale.US).format(threeDaysAgo), NotificationDateFormatter.formatRelativeDate(threeDaysAgo))
        val tenDaysAgo = daysAgo(10)
        assertEquals(SimpleDateFormat("MMM d, yyyy", Locale.US).format(tenDaysAgo), NotificationDateFormatter.formatRelativeDate(tenDaysAgo))
        val nextWeek = daysAgo(-7)
        assertEquals(NotificationDateFormatter.formatFullDate(nextWeek), NotificationDateFormatter.formatRelativeDate(nextWeek))
    }

    @Test
    fun `full date has month, day and year in English`() {
        val date = Calendar.getInstance().apply { set(2025, Calendar.DECEMBER, 2) }.time
        assertEquals("Dec 2, 2025", NotificationDateFormatter.formatFullDate(date))
    }
}
