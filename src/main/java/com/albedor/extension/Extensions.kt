/** App-wide helper functions: haptics, keyboard, money, dates, withdrawal dates and text. */
package com.albedor.extension

import android.content.Context
import android.util.Patterns
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.math.BigDecimal
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

// ============== Views ==============

/**
 * A light key-press vibration for taps.
 */
fun View.performHapticClick() {
    performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
}

/**
 * Same as [View.performHapticClick], for callers that pass the view. The JVM name keeps it apart
 * from the extension, which compiles to the same static signature.
 */
@JvmName("performHapticClickOn")
fun performHapticClick(view: View) {
    view.performHapticClick()
}

/**
 * Hides the soft keyboard shown for the window that holds the view.
 */
fun hideKeyboard(view: View) {
    val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
}

// ============== Money (amounts are in cents) ==============

/**
 * 123456 cents gives "$1,234.56" (US format whatever the device locale).
 */
fun Long.centsToDollarString(): String {
    return NumberFormat.getCurrencyInstance(Locale.US).format(BigDecimal.valueOf(this, 2))
}

/**
 * "-" until the data has loaded, so a missing figure is not shown as "$0.00".
 */
fun Long.centsToDollarStringOrDash(hasLoaded: Boolean): String {
    return if (hasLoaded) centsToDollarString() else "-"
}

fun Long.centsToDollars(): Double = this / 100.0

// ============== Dates ==============

private const val ISO_DATE_PATTERN = "yyyy-MM-dd"

/**
 * Reads the "yyyy-MM-dd" head of an ISO date or date-time, so "2025-01-05T10:00:00Z" and
 * "2025-01-05" both give 5 January 2025. Returns null when it does not parse.
 */
private fun parseIsoDate(value: String?): Date? {
    if (value == null || value.length < ISO_DATE_PATTERN.length) return null
    return try {
        SimpleDateFormat(ISO_DATE_PATTERN, Locale.US)
            .apply { isLenient = false }
            .parse(value.substring(0, ISO_DATE_PATTERN.length))
    } catch (e: ParseException) {
        null
    }
}

/**
 * "2025-01-05..." gives "Jan 05, 2025"; null or unparsable input gives "-".
 */
fun String?.toDisplayDate(): String {
    val date = parseIsoDate(this) ?: return "-"
    return SimpleDateFormat("MMM dd, yyyy", Locale.US).format(date)
}

/**
 * ISO 8601 with the device's UTC offset, e.g. "2025-01-05T14:30:00-05:00", so the calendar day
 * the user picked is kept as is.
 */
fun Date.toIso8601String(): String {
    return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).format(this)
}

/**
 * "2021-03-15" gives "March 2021"; unparsable input gives "-".
 */
fun formatMemberSinceDate(date: String): String {
    val parsed = parseIsoDate(date) ?: return "-"
    return SimpleDateFormat("MMMM yyyy", Locale.US).format(parsed)
}

/**
 * Calendar days of notice a withdrawal needs: the earliest date that can be requested is this
 * many days after today (the new-request screen tells the user "at least 7 days' notice").
 */
private const val WITHDRAWAL_NOTICE_DAYS = 7

/**
 * Start of the day [WITHDRAWAL_NOTICE_DAYS] days from today. Being midnight, any time picked on
 * that day counts as on or after it. Read afresh on each access, so "today" is never stale.
 */
val minimumWithdrawalDate: Date
    get() = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_YEAR, WITHDRAWAL_NOTICE_DAYS)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time

/**
 * The date a new request starts with: the earliest allowed one, so it is always valid.
 */
val defaultWithdrawalDate: Date
    get() = minimumWithdrawalDate

// ============== Text ==============

/**
 * Ten digits (any punctuation ignored) give "(555) 555-0100"; anything else is returned as given.
 */
fun String.formatPhoneNumber(): String {
    val digits = filter { it.isDigit() }
    if (digits.length != 10) return this
    return "(${digits.substring(0, 3)}) ${digits.substring(3, 6)}-${digits.substring(6)}"
}

/**
 * First letters of the first and last words, upper-cased: "Jane Doe" gives "JD", "Jane" gives
 * "J". With no words, "?" as the profile shows for an unknown user.
 */
fun String.getInitials(): String {
    val words = trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
    if (words.isEmpty()) return "?"
    val first = words.first().first()
    val last = if (words.size > 1) words.last().first().toString() else ""
    return "$first$last".uppercase(Locale.US)
}

fun String.isValidEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()
