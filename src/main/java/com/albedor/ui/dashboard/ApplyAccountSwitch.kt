/*
 * Switches the view model to another account: the repository switch runs first, then state shows
 * the new account as loading, and the dashboard data reloads. Cancellation is rethrown, and other
 * failures are logged and become an error event.
 */
package com.albedor.ui.dashboard

import com.albedor.util.Logger
import kotlinx.coroutines.CancellationException

private suspend fun DashboardViewModel.applyAccountSwitch(
        account: Account,
        accountId: Int,
        newAccount: Account
    ) {
        try {
            Logger.d("DashboardViewModel", "Switching to account: ${account.name} (ID: $accountId)")

            // The repository switch runs first; if it fails, selectedAccount and isLoading stay
            // unchanged and only an error event is sent.
            userRepository.switchAccount(accountId)

            updateState {
                    copy(
                        selectedAccount = newAccount,
                        isLoading = true
                    )
                }
            loadDashboardData()

            Logger.d("DashboardViewModel", "Account switched successfully")
        } catch (e: CancellationException) {
            // CancellationException is a subclass of Exception, so this catch must come first, or
            // the generic catch below would turn coroutine cancellation into an error event.
            throw e
        } catch (e: Exception) {
            Logger.e("DashboardViewModel", "Failed to switch account", e)
            sendEvent(DashboardEvent.ShowError("Failed to switch account: ${e.message}"))
        }
    }
