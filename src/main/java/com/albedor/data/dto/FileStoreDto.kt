/*
 * Describes a stored file returned by the API and turns its byte size into a readable string.
 */
package com.albedor.data.dto

import com.google.gson.annotations.SerializedName

/**
 * File store info response DTO
 */
data class FileStoreDto(
    @SerializedName("id")
    val id: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("ext")
    val ext: String? = null,

    @SerializedName("mime")
    val mime: String? = null,

    @SerializedName("size")
    val size: Long
) {
    /**
     * Format file size for display
     */
    val formattedSize: String
        get() = formatFileSize(size)

    private fun formatFileSize(bytes: Long): String {
        return when {
            // Thresholds use powers of 1024 with one decimal, so 1536 bytes gives "1.5 KB" and
            // 1048576 gives "1.0 MB". No Locale is passed, so the decimal separator follows the
            // device default.
            bytes < 1024 -> "$bytes B"
            bytes < 1024 * 1024 -> String.format("%.1f KB", bytes / 1024.0)
            bytes < 1024 * 1024 * 1024 -> String.format("%.1f MB", bytes / (1024.0 * 1024.0))
            else -> String.format("%.1f GB", bytes / (1024.0 * 1024.0 * 1024.0))
        }
    }
}
