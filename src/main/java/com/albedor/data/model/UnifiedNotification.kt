package com.albedor.data.model

import com.albedor.R
import com.albedor.data.dto.AnnouncementDto
import com.albedor.util.HtmlUtils
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * One entry of the notifications list, either a server announcement or a stored push notification.
 * Serializable for fragment arguments and stored as Gson JSON.
 */
data class UnifiedNotification(
    val id: String,
    val title: String,
    // HTML body shown in the detail WebView.
    val content: String,
    // Plain-text preview shown in the list.
    val shortContent: String,
    val date: Date,
    val imageUrl: String? = null,
    val actionUrl: String? = null,
    val isRead: Boolean = false,
    val type: NotificationType
) : Serializable {

    /**
     * Source of a notification, with the icon, colour and badge name it is shown with.
     */
    enum class NotificationType(val iconRes: Int, val colorRes: Int, val displayName: String) {
        ANNOUNCEMENT(R.drawable.ic_megaphone, R.color.notification_announcement_color, "Announcement"),
        PUSH(R.drawable.ic_notification, R.color.notification_push_color, "Notification")
    }

    companion object {
        // Server dates, most specific first; a time without a zone is read as UTC.
        private val DATE_PATTERNS = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd"
        )

        fun fromAnnouncement(announcement: AnnouncementDto): UnifiedNotification {
            return UnifiedNotification(
                id = announcement.id,
                title = announcement.title,
                content = announcement.content,
                shortContent = HtmlUtils.stripHtmlTags(announcement.content),
                date = parseDate(announcement.date),
                imageUrl = announcement.imageUrl,
                actionUrl = announcement.actionUrl,
                isRead = false,
                type = NotificationType.ANNOUNCEMENT
            )
        }

        /**
         * An unreadable date gives the epoch, so such an announcement sorts last.
         */
        private fun parseDate(value: String): Date {
            for (pattern in DATE_PATTERNS) {
                // New formatters each call, since SimpleDateFormat is not thread-safe.
                val format = SimpleDateFormat(pattern, Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                    isLenient = false
                }
                try {
                    return format.parse(value) ?: continue
                } catch (e: ParseException) {
                    // Try the next pattern.
                }
            }
            return Date(0)
        }
    }
}
