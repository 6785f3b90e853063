// Part of the stubs/ backend (see Backend.kt): the routes for withdrawal requests.
package com.albedor.backend

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/** Requests a page of the list holds. */
private const val WITHDRAWALS_PAGE_SIZE = 10

/** The rules the app checks too: $1.00 to $1,000,000.00, and a week's notice. */
private const val WITHDRAWAL_MIN_CENTS = 100L
private const val WITHDRAWAL_MAX_CENTS = 100_000_000L
private const val WITHDRAWAL_NOTICE_DAYS = 7L

fun Backend.withdrawalRoutes() {

    // A stored request as the app reads it: the account and the person (without password) inside.
    fun view(row: JsonObject): JsonObject = row.deepCopy().apply {
        remove("personId")
        val accountId = remove("accountId").asInt
        add("account", table("accounts").firstOrNull { it["id"].asInt == accountId })
        add("person", table("people").first { it["id"].asString == row["personId"].asString }.deepCopy().apply { remove("password") })
    }

    // The caller's requests for the active account, newest first, one page at a time (pages from 1).
    route("GET", "/api/v1/auth/withdraws/pager") { call ->
        val person = person(call)
        val page = call.query["page"]?.toIntOrNull() ?: 1
        if (page < 1) throw HttpError(400, "page must be 1 or more")
        val account = activeAccount(person) ?: throw HttpError(400, "No active account")
        val rows = table("withdrawals")
            .filter { it["personId"].asString == person["id"].asString && it["accountId"].asInt == account["id"].asInt }
            .sortedByDescending { it["dateAdd"].asString }
        val totalPages = (rows.size + WITHDRAWALS_PAGE_SIZE - 1) / WITHDRAWALS_PAGE_SIZE
        val items = rows.drop((page - 1) * WITHDRAWALS_PAGE_SIZE).take(WITHDRAWALS_PAGE_SIZE).map(::view)
        Reply(200, JsonObject().apply {
            addProperty("success", true)
            add("data", gson.toJsonTree(items))
            add("pager", JsonObject().apply {
                addProperty("page", page)
                addProperty("totalPages", totalPages)
                addProperty("totalElements", rows.size)
            })
        })
    }

    // A new request for the caller's active account, stored as NEW once amount and date pass.
    route("POST", "/api/v1/auth/withdraws") { call ->
        val person = person(call)
        val body = call.json
        val amount = body["amount"]?.takeUnless { it.isJsonNull }?.asLong ?: throw HttpError(400, "amount is required")
        if (amount !in WITHDRAWAL_MIN_CENTS..WITHDRAWAL_MAX_CENTS) {
            throw HttpError(400, "amount must be between $1.00 and $1,000,000.00")
        }
        val dateText = body.text("dateWithdraw") ?: throw HttpError(400, "dateWithdraw is required")
        // The calendar day the member picked, in their own UTC offset; a bare date counts as UTC.
        val (date, offset) = try {
            OffsetDateTime.parse(dateText).let { it.toLocalDate() to it.offset }
        } catch (e: Exception) {
            try {
                LocalDate.parse(dateText.take(10)) to ZoneOffset.UTC
            } catch (e2: Exception) {
                throw HttpError(400, "dateWithdraw is not a date: $dateText")
            }
        }
        val earliest = LocalDate.now(offset).plusDays(WITHDRAWAL_NOTICE_DAYS)
        if (date.isBefore(earliest)) throw HttpError(400, "dateWithdraw must be on or after $earliest")
        val account = activeAccount(person) ?: throw HttpError(400, "No active account")
        val comment = body.text("comment")?.takeIf { it.isNotBlank() }

        val table = table("withdrawals")
        val row = JsonObject().apply {
            addProperty("id", "wr-${5001 + table.size}")
            addProperty("personId", person["id"].asString)
            addProperty("accountId", account["id"].asInt)
            addProperty("amount", amount)
            addProperty("status", "NEW")
            addProperty("comment", comment)
            add("commentAdmin", null)
            addProperty("dateWithdraw", date.toString())
            addProperty("dateAdd", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME))
        }
        table += row
        say("Withdrawal request ${row["id"].asString}: ${person["firstName"].asString} asks for $amount cents from account ${account["id"].asInt} on $date")
        ok(view(row))
    }
}
