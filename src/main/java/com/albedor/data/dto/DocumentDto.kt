/*
 * Holds one document record deserialized by Gson and derives display values from its raw strings.
 * Both dates go through the same private formatter. The type string is mapped to a DocumentType on
 * each read, and the year is taken from the document date's first four characters.
 */
package com.albedor.data.dto

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Document response DTO
 */
data class DocumentDto(
    @SerializedName("id")
    val id: Int,

    @SerializedName("person")
    val person: UserDto? = null,

    @SerializedName("personAdd")
    val personAdd: UserDto? = null,

    @SerializedName("name")
    val name: String,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("type")
    val type: String,

    @SerializedName("fileStore")
    val fileStore: FileStoreDto? = null,

    @SerializedName("dateDocument")
    val dateDocument: String? = null,

    @SerializedName("dateAdd")
    val dateAdd: String
) {
    /**
     * Format document date for display
     */
    val documentDate: String
        get() = formatDate(dateDocument)

    /**
     * Format added date for display
     */
    val addedDate: String
        get() = formatDate(dateAdd)

    /**
     * Get document type enum
     */
    val documentType: DocumentType
        get() = DocumentType.fromString(type)

    /**
     * Get year from document date
     */
    val year: Int?
        get() = try {
            // For "2023-05-10" this yields 2023. A date shorter than four characters throws, and
            // the catch turns that into null; a non-numeric prefix gives null through toIntOrNull.
            dateDocument?.substring(0, 4)?.toIntOrNull()
        } catch (e: Exception) {
            null
        }

    private fun formatDate(dateStr: String?): String {
        return try {
            if (dateStr.isNullOrBlank()) {
                "-"
            } else {
                // Null, blank or unparsable input gives "-". Parsing reads only a leading
                // yyyy-MM-dd and ignores trailing text, so "2024-03-05T10:00" becomes "Mar 05,
                // 2024".
                val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val outputFormat = SimpleDateFormat("MMM dd, yyyy", Locale.US)
                val date: Date? = inputFormat.parse(dateStr)
                date?.let { outputFormat.format(it) } ?: "-"
            }
        } catch (e: Exception) {
            "-"
        }
    }
}
