// Part of the stubs/ backend (see Backend.kt): the routes for add funds: addendum and wire instructions.
package com.albedor.backend

import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlin.text.Charsets.ISO_8859_1

fun Backend.contributionRoutes() {

    // The wire instructions for the caller's active account: a one-page PDF made on each call.
    route("GET", "/api/v1/auth/contributions/wire-instructions.pdf") { call ->
        val person = person(call)
        val account = activeAccount(person) ?: throw HttpError(404, "No active account")
        val lines = listOf(
            "Wire Instructions",
            "",
            "Beneficiary bank: First Harbor Bank, N.A.",
            "ABA routing number: 021000089",
            "SWIFT: FHBKUS33",
            "Beneficiary: AlbeDor Income Fund LP",
            "Account number: 4410-0099-7731",
            "",
            "For further credit to: ${account["name"].asString}",
            "Investor account: ${account["accountNumber"].asString}",
            "Reference: ${person["firstName"].asString} ${person["lastName"].asString} - contribution",
        )
        Reply(200, bytes = onePagePdf(lines), contentType = "application/pdf")
    }

    // Records that the e-signature addendum went out for one of the caller's own accounts.
    route("POST", "/api/v1/auth/contributions/send-addendum/(\\d+)") { call ->
        val person = person(call)
        val accountId = call.pathParams[0].toInt()
        val account = table("accounts").firstOrNull { it["id"].asInt == accountId && it["personId"].asString == person["id"].asString }
            ?: throw HttpError(404, "Account $accountId not found")
        table("contribution_addenda") += JsonObject().apply {
            addProperty("personId", person["id"].asString)
            addProperty("accountId", accountId)
            addProperty("email", person["email"].asString)
            addProperty("dateSent", LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).toString())
        }
        say("Contribution addendum sent to ${person["email"].asString} for account ${account["name"].asString}")
        ok(true)
    }
}

/** A valid one-page PDF (US Letter, Helvetica) showing the lines top down. */
private fun onePagePdf(lines: List<String>): ByteArray {
    fun esc(s: String) = s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
    val text = buildString {
        append("BT /F1 12 Tf 72 720 Td 16 TL\n")
        lines.forEach { append("(").append(esc(it)).append(") Tj T*\n") }
        append("ET\n")
    }
    val objects = listOf(
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length ${text.toByteArray(ISO_8859_1).size} >>\nstream\n${text}endstream",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
    )
    val out = ByteArrayOutputStream()
    fun write(s: String) = out.write(s.toByteArray(ISO_8859_1))
    write("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, body ->
        out.size().also { write("${i + 1} 0 obj\n$body\nendobj\n") }
    }
    val xref = out.size()
    write("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { write("%010d 00000 n \n".format(it)) }
    write("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toByteArray()
}
