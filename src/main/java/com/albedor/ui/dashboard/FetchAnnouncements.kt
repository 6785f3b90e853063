/*
 * Fetches announcements from the view model's portfolio repository; a thrown exception is logged
 * and replaced by an empty list.
 */
package com.albedor.ui.dashboard

import com.albedor.data.dto.AnnouncementDto
import com.albedor.util.Logger

internal suspend fun fetchAnnouncements(model: DashboardViewModel): List<AnnouncementDto> {
    @Suppress("TooGenericExceptionCaught", "TooGenericExceptionThrown")
    return try {
        model.portfolioRepository.getAnnouncements()
    } catch (e: Exception) {
        Logger.e("DashboardViewModel", "Failed to get announcements", e)
        emptyList()
    }
}
