/*
 * Turns notification timestamps into display strings: a time for today, "Yesterday", a weekday
 * name for recent dates and a medium date otherwise. Three fixed US-locale patterns are built once
 * and shared by both public functions. Day matching compares calendar year and day-of-year in the
 * default time zone.
 */
package com.albedor.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object NotificationDateFormatter {

    private val timeFormat = SimpleDateFormat("h:mm a", Locale.US)
    private val mediumDateFormat = SimpleDateFormat("MMM d, yyyy", Locale.US)
    private val dayOfWeekFormat = SimpleDateFormat("EEEE", Locale.US)

    /**
     * Formats a date relative to now:
     * - Today: "2:30 PM"
     * - Yesterday: "Yesterday"
     * - 2 to 6 whole days ago: "Monday", "Tuesday", etc.
     * - Older: "Dec 2, 2025"
     */
    fun formatRelativeDate(date: Date): String {
        val today = Calendar.getInstance()
        val dateToCheck = Calendar.getInstance().apply { time = date }

        return when {
            isSameDay(today, dateToCheck) -> {
                timeFormat.format(date)
            }
            // Shifting a fresh calendar back one day-of-year lets Calendar roll over month and
            // year boundaries, so 1 January still matches 31 December.
            isSameDay(Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }, dateToCheck) -> {
                "Yesterday"
            }
            // Truncating the elapsed milliseconds gives whole days: a date three days and one hour
            // back gives 3, which selects the weekday name.
            TimeUnit.MILLISECONDS.toDays(today.timeInMillis - dateToCheck.timeInMillis) in 2L..6L -> {
                dayOfWeekFormat.format(date)
            }
            else -> {
                mediumDateFormat.format(date)
            }
        }
    }

    /**
     * Medium-length date without time
     */
    fun formatFullDate(date: Date): String {
        return mediumDateFormat.format(date)
    }

    private fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
    }
}
