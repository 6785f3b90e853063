// Part of the stubs/ backend (see Backend.kt): the routes for documents and their files.
package com.albedor.backend

import com.google.gson.JsonObject
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts
import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap

/*
 * Seed table documents: {id, type, name, description, dateDocument, dateAdd, pages, fileStore {id, name} or null}
 * plus whose it is: accountId (statements, K-1s) or personId (documents of the person, such as e-signed ones).
 * A person sees the documents of their accounts and their own. Each file is a real PDF that this backend makes
 * from its row (title, holder, date, one page per `pages`); its size goes into the listed fileStore.
 */


private fun JsonObject.fileStore(): JsonObject? = get("fileStore")?.takeIf { it.isJsonObject }?.asJsonObject

/** The documents the bearer person may see. */
private fun Backend.visibleDocuments(person: JsonObject): List<JsonObject> {
    val personId = person["id"].asString
    val accountIds = table("accounts").filter { it["personId"].asString == personId }.map { it["id"].asInt }
    return table("documents").filter { doc ->
        doc.text("personId") == personId || doc.text("accountId")?.toInt() in accountIds
    }
}

/** The PDF of a document row, made once per version of the row. */
private val pdfs = ConcurrentHashMap<String, ByteArray>()

private fun Backend.pdfOf(doc: JsonObject): ByteArray = pdfs.getOrPut(doc.toString()) {
    val holder = doc.text("accountId")?.let { id ->
        table("accounts").firstOrNull { it["id"].asString == id }?.let { "${it["name"].asString} (account ${it["accountNumber"].asString})" }
    } ?: doc.text("personId")?.let { id ->
        table("people").firstOrNull { it["id"].asString == id }?.let { "${it["firstName"].asString} ${it["lastName"].asString}" }
    } ?: ""
    val pages = doc["pages"]?.asInt ?: 1
    val regular = PDType1Font(Standard14Fonts.FontName.HELVETICA)
    val bold = PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD)
    PDDocument().use { pdf ->
        for (number in 1..pages) {
            val page = PDPage(PDRectangle.LETTER)
            pdf.addPage(page)
            PDPageContentStream(pdf, page).use { out ->
                out.setNonStrokingColor(0.04f, 0.24f, 0.57f)
                out.addRect(0f, 712f, 612f, 80f)
                out.fill()
                fun line(font: PDType1Font, size: Float, x: Float, y: Float, text: String) {
                    out.beginText(); out.setFont(font, size); out.newLineAtOffset(x, y); out.showText(text); out.endText()
                }
                out.setNonStrokingColor(1f, 1f, 1f)
                line(bold, 22f, 54f, 744f, doc["name"].asString)
                out.setNonStrokingColor(0.08f, 0.13f, 0.24f)
                line(regular, 12f, 54f, 680f, holder)
                line(regular, 12f, 54f, 662f, "Document date: ${doc.text("dateDocument") ?: "-"}    Added: ${doc.text("dateAdd") ?: "-"}")
                line(regular, 12f, 54f, 644f, doc.text("description") ?: "")
                out.setStrokingColor(0.87f, 0.89f, 0.92f)
                for (row in 0 until 12) {
                    out.moveTo(54f, 600f - row * 36f); out.lineTo(558f, 600f - row * 36f)
                }
                out.stroke()
                line(regular, 10f, 54f, 40f, "Page $number of $pages")
            }
        }
        ByteArrayOutputStream().also { pdf.save(it) }.toByteArray()
    }
}

/** A document as the app reads it: the row with its file's type and real size filled in. */
private fun Backend.documentJson(doc: JsonObject): JsonObject = doc.deepCopy().apply {
    remove("pages")
    fileStore()?.apply {
        addProperty("ext", "pdf")
        addProperty("mime", "application/pdf")
        addProperty("size", pdfOf(doc).size)
    }
}

fun Backend.documentRoutes() {
    // The bearer person's documents of one type (all types when type is absent or "all"), narrowed by the
    // year of their document date, by one of their accounts (403 for another's) and by their own person id.
    route("GET", "/api/v1/auth/documents") { call ->
        val person = person(call)
        val type = call.query["type"]?.takeUnless { it.isEmpty() || it.equals("all", ignoreCase = true) }
        val year = call.query["year"]?.let { it.toIntOrNull() ?: throw HttpError(400, "year must be a number") }
        val accountId = call.query["accountId"]?.let { it.toIntOrNull() ?: throw HttpError(400, "accountId must be a number") }
        if (accountId != null && table("accounts").none { it["id"].asInt == accountId && it["personId"].asString == person["id"].asString }) {
            throw HttpError(403, "account $accountId is not yours")
        }
        val personId = call.query["personId"]
        if (personId != null && personId != person["id"].asString) throw HttpError(403, "person $personId is not you")
        ok(visibleDocuments(person).filter { doc ->
            (type == null || doc["type"].asString == type) &&
                (year == null || doc.text("dateDocument")?.take(4) == year.toString()) &&
                (accountId == null || doc.text("accountId")?.toInt() == accountId) &&
                (personId == null || doc.text("personId") == personId)
        }.map { documentJson(it) })
    }

    // The file of one of the bearer person's documents, as a PDF; 404 for any other file id.
    route("GET", "/files/([^/]+)") { call ->
        val fileId = call.pathParams[0]
        val doc = visibleDocuments(person(call)).firstOrNull { it.fileStore()?.text("id") == fileId }
            ?: throw HttpError(404, "no file $fileId")
        say("file $fileId served (${doc["name"].asString})")
        Reply(200, bytes = pdfOf(doc), contentType = "application/pdf")
    }
}
