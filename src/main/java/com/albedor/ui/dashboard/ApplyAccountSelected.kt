package com.albedor.ui.dashboard

import com.albedor.data.local.SecurePreferences
import com.albedor.data.repository.UserRepository
import com.albedor.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Switches the active account picked in the account picker: on the backend first, then the stored
 * active id, the selected account and a reload of the dashboard.
 */
internal fun applyAccountSelected(
    selectedAccount: Account,
    accountId: Int,
    viewModelScope: CoroutineScope,
    securePreferences: SecurePreferences,
    userRepository: UserRepository,
    onRefresh: () -> Unit,
    updateCurrentAccount: (Account) -> Unit
) {
    viewModelScope.launch {
        // There is no error callback, so a failed switch is only logged and leaves the current
        // account, the stored id and the loaded figures unchanged.
        try {
            Logger.d("DashboardViewModel", "Switching to account: ${selectedAccount.name} (ID: $accountId)")
            userRepository.switchAccount(accountId)
            // The reload picks the selected account by this stored id.
            securePreferences.saveActiveAccountId(accountId.toString())
            updateCurrentAccount(selectedAccount)
            onRefresh()
            Logger.d("DashboardViewModel", "Account switched successfully")
        } catch (e: Exception) {
            Logger.e("DashboardViewModel", "Failed to switch account", e)
        }
    }
}
