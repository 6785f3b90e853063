// Part of the stubs/ backend (see Backend.kt): the routes for dashboard figures: balances, activity sums and month profits, announcements for the dashboard.
package com.albedor.backend

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.YearMonth

/*
 * The figures of the bearer person's active account, computed from two seed tables whose rows are dated relative
 * to today, so the data always runs up to the current month:
 *  - month_balances: {accountId, monthsAgo, amount}: the account's balance at the end of that month (cents);
 *  - activities: {accountId, type D|C|W, monthsAgo, day, amount}: a distribution, contribution or withdrawal
 *    (cents) on that day of that month (in the current month never later than today).
 * The dashboard's announcements come from AnnouncementRoutes (GET /api/v1/auth/announcements).
 */

private val ACTIVITY_TYPES = setOf("D", "C", "W")

/** The date a seed row stands for: its month counted back from today; the day clamped to the month and to today. */
private fun rowDate(row: JsonObject, today: LocalDate = LocalDate.now()): LocalDate {
    val month = YearMonth.from(today).minusMonths(row["monthsAgo"].asLong)
    val day = row["day"]?.takeUnless { it.isJsonNull }?.asInt ?: month.lengthOfMonth()
    val date = month.atDay(day.coerceIn(1, month.lengthOfMonth()))
    return if (date.isAfter(today)) today else date
}

/** The active account's rows of a seed table (none when the person has no account). */
private fun Backend.accountRows(call: Call, table: String): List<JsonObject> {
    val account = activeAccount(person(call)) ?: return emptyList()
    return table(table).filter { it["accountId"].asInt == account["id"].asInt }
}

/** The activities of the given type (D, C or W) of the active account; 400 for any other type. */
private fun Backend.activities(call: Call): List<JsonObject> {
    val type = call.query["type"] ?: throw HttpError(400, "type is required")
    if (type !in ACTIVITY_TYPES) throw HttpError(400, "type must be one of D, C, W")
    return accountRows(call, "activities").filter { it["type"].asString == type }
}

fun Backend.portfolioRoutes() {
    // The balance at the end of the latest month (cents); 0 without any.
    route("GET", "/api/v1/auth/account-infos/current") { call ->
        ok(accountRows(call, "month_balances").minByOrNull { it["monthsAgo"].asInt }?.get("amount")?.asLong ?: 0L)
    }

    // Every month's closing balance, oldest first, dated the month's last day (today for the current month).
    route("GET", "/api/v1/auth/account-infos/month-balances") { call ->
        ok(accountRows(call, "month_balances").sortedByDescending { it["monthsAgo"].asInt }.map { row ->
            val date = rowDate(row.deepCopy().apply { remove("day") }).toString()
            mapOf("date" to date, "month" to date, "amount" to row["amount"].asLong, "balance" to row["amount"].asLong)
        })
    }

    // The total of every activity of a type (cents).
    route("GET", "/api/v1/auth/account-activities/sum") { call ->
        ok(activities(call).sumOf { it["amount"].asLong })
    }

    // The activities of a type summed per month, oldest first, each dated by the month's latest activity.
    route("GET", "/api/v1/auth/account-activities/month-profits") { call ->
        val type = call.query["type"]
        ok(activities(call).groupBy { it["monthsAgo"].asInt }.entries.sortedByDescending { it.key }.map { (_, rows) ->
            val date = rows.maxOf { rowDate(it) }.toString()
            val amount = rows.sumOf { it["amount"].asLong }
            mapOf("date" to date, "month" to date, "amount" to amount, "profit" to amount, "type" to type)
        })
    }
}
