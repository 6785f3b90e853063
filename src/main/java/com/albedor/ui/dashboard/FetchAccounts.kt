/*
 * Loads a person's accounts through the view model's user repository for the dashboard, with an
 * empty list as the fallback.
 */
package com.albedor.ui.dashboard

import com.albedor.data.dto.AccountDto
import com.albedor.util.Logger

internal suspend fun fetchAccounts(
    model: DashboardViewModel,
    personId: String?,
): List<AccountDto> {
    // Without an id the repository is never queried.
    if (personId == null) return emptyList()
    @Suppress("TooGenericExceptionCaught", "TooGenericExceptionThrown")
    return try {
        model.userRepository.getAccounts(personId)
    } catch (e: Exception) {
        Logger.e("DashboardViewModel", "Failed to get accounts", e)
        emptyList()
    }
}
