// Part of the stubs/ backend (see Backend.kt): the routes for sign-in, tokens, person and accounts.
package com.albedor.backend

import com.google.gson.JsonObject
import java.util.Base64
import java.util.UUID
import kotlin.random.Random

/** Failed password grants after which an account is blocked ("password"). */
const val MAX_FAILED_LOGINS = 5

/** Account-status checks allowed per email within a minute; more get 429. */
const val ACCOUNT_STATUS_CHECKS_PER_MINUTE = 10

/** The client credential the app sends with every token request (HTTP Basic). */
private val CLIENT_BASIC = "Basic " + Base64.getEncoder().encodeToString("YOUR_CLIENT_ID:YOUR_CLIENT_SECRET".toByteArray())

/** The person with this email (case and surrounding spaces ignored), or null. */
fun Backend.personByEmail(email: String?): JsonObject? =
    table("people").firstOrNull { it["email"].asString.equals(email?.trim(), ignoreCase = true) }

/** The latest SMS code sent to this email, as kept in the sms_codes table (code, token, used). */
fun Backend.latestSmsCode(email: String): JsonObject? =
    table("sms_codes").lastOrNull { it["email"].asString.equals(email.trim(), ignoreCase = true) }

private fun JsonObject.int(name: String): Int = get(name)?.takeUnless { it.isJsonNull }?.asInt ?: 0

/** What the app may see of a person: no password, counters or block. */
private fun JsonObject.publicPerson(): JsonObject = deepCopy().apply {
    listOf("password", "incorrectLoginAttempts", "blockType", "activeAccountId").forEach { remove(it) }
}

private fun Backend.failLogin(person: JsonObject, why: String): Nothing {
    val attempts = person.int("incorrectLoginAttempts") + 1
    person.addProperty("incorrectLoginAttempts", attempts)
    if (attempts >= MAX_FAILED_LOGINS && person.text("blockType") == null) person.addProperty("blockType", "password")
    say("Failed login for ${person.text("email")} ($why): $attempts incorrect attempt(s)")
    throw HttpError(400, "invalid_grant: $why")
}

fun Backend.authRoutes() {
    // Counts failed logins per email and reports the block, if any; a person without a password must set one up.
    route("GET", "/api/v1/pub/account-status") { call ->
        val email = call.query["email"]?.trim().orEmpty()
        if (email.isEmpty()) throw HttpError(400, "email is required")
        val now = System.currentTimeMillis()
        val checks = table("account_status_checks")
        synchronized(checks) {
            checks.removeIf { now - it["at"].asLong > 60_000 }
            if (checks.count { it["email"].asString.equals(email, ignoreCase = true) } >= ACCOUNT_STATUS_CHECKS_PER_MINUTE) {
                throw HttpError(429, "Too many account status checks; try again in a minute")
            }
            checks += JsonObject().apply { addProperty("email", email); addProperty("at", now) }
        }
        val person = personByEmail(email)
        val blockType = when {
            person == null -> null
            person.text("blockType") != null -> person.text("blockType")
            person.text("password") == null -> "no_password_setup"
            else -> null
        }
        ok(mapOf("blockType" to blockType, "incorrectLoginAttempts" to (person?.int("incorrectLoginAttempts") ?: 0)))
    }

    // Sends (here: prints and keeps) a six-digit code for a known email; the reply carries the token that goes with it.
    route("POST", "/api/v1/pub/sms") { call ->
        val person = personByEmail(call.query["email"]) ?: throw HttpError(401, "Unknown email")
        val email = person["email"].asString
        val codes = table("sms_codes")
        // A resend names the token it replaces; that code stops working.
        call.query["authToken"]?.let { old -> codes.filter { it.text("token") == old }.forEach { it.addProperty("used", true) } }
        val code = "%06d".format(Random.nextInt(1_000_000))
        val token = UUID.randomUUID().toString()
        codes += JsonObject().apply {
            addProperty("email", email); addProperty("code", code); addProperty("token", token); addProperty("used", false)
        }
        val phone = person.text("phone").orEmpty()
        say("SMS to $email: your code is $code")
        Reply(200, JsonObject().apply {
            addProperty("success", true)
            add("message", null)
            addProperty("data", token)
            addProperty("phone", phone.takeLast(4))
        })
    }

    // Password grant (username = email|code|token) and refresh grant.
    route("POST", "/oauth/token") { call ->
        if (call.header("Authorization") != CLIENT_BASIC) throw HttpError(401, "invalid_client")
        when (call.form["grant_type"]) {
            "password" -> {
                val parts = call.form["username"].orEmpty().split("|")
                if (parts.size != 3) throw HttpError(400, "invalid_request: username must be email|code|token")
                val (email, code, token) = parts
                val person = personByEmail(email) ?: throw HttpError(400, "invalid_grant: unknown user")
                if (person.text("blockType") != null) throw HttpError(400, "invalid_grant: account blocked (${person.text("blockType")})")
                val sms = table("sms_codes").lastOrNull { it.text("token") == token && it.text("email") == person.text("email") }
                if (sms == null || sms["used"].asBoolean || sms.text("code") != code) failLogin(person, "wrong SMS code")
                val password = person.text("password")
                if (password == null || password != call.form["password"]) failLogin(person, "wrong password")
                sms.addProperty("used", true)
                person.addProperty("incorrectLoginAttempts", 0)
                Reply(200, issueTokens(person["id"].asString))
            }
            "refresh_token" -> {
                val personId = synchronized(refreshTokens) { refreshTokens.remove(call.form["refresh_token"]) }
                    ?: throw HttpError(400, "invalid_grant: unknown refresh token")
                Reply(200, issueTokens(personId))
            }
            else -> throw HttpError(400, "unsupported_grant_type")
        }
    }

    // Sends a password reset (or first set-up) link to a known email.
    route("POST", "/api/v1/pub/recovery") { call ->
        val email = call.json.text("email")?.trim().orEmpty()
        if (!Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(email)) throw HttpError(400, "Invalid email address")
        val person = personByEmail(email) ?: throw HttpError(404, "Email address not found")
        say("Password link sent to ${person["email"].asString}")
        ok(null)
    }

    route("GET", "/api/v1/auth/persons/my") { call -> ok(person(call).publicPerson()) }

    route("GET", "/api/v1/auth/accounts") { call ->
        val person = person(call)
        val personId = call.query["personId"]
        if (personId != null && personId != person["id"].asString) throw HttpError(403, "Not your person id")
        ok(table("accounts").filter { it["personId"].asString == person["id"].asString })
    }

    // Makes one of the person's accounts the active one.
    route("POST", "/api/v1/auth/persons/account") { call ->
        val person = person(call)
        val accountId = call.query["accountId"]?.toIntOrNull() ?: throw HttpError(400, "accountId is required")
        table("accounts").firstOrNull { it["id"].asInt == accountId && it["personId"].asString == person["id"].asString }
            ?: throw HttpError(404, "No such account")
        person.addProperty("activeAccountId", accountId)
        ok(null)
    }
}
