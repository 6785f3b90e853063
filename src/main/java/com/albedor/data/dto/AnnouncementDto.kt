package com.albedor.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Announcement response DTO (GET /api/v1/auth/announcements); content is HTML.
 */
data class AnnouncementDto(
    @SerializedName("id")
    val id: String,

    @SerializedName("title")
    val title: String,

    @SerializedName("content")
    val content: String,

    @SerializedName("date")
    val date: String,

    @SerializedName("imageUrl")
    val imageUrl: String? = null,

    @SerializedName("actionUrl")
    val actionUrl: String? = null
)
