/*
 * Drives the profile screen by loading the signed-in person and an account into ProfileScreen
 * state, and by turning user intents into one-off ProfileEvents for navigation, confirmation
 * dialogs, the dialer and email. Creating the ViewModel starts a load right away, and reduce
 * dispatches every later intent. Most intents only emit an event, while the confirm intents do the
 * real work. The callback request reads the person from current state, so it can only succeed
 * after a load has stored one.
 */
package com.albedor.ui.profile

import androidx.lifecycle.viewModelScope
import com.albedor.data.local.SecurePreferences
import com.albedor.data.network.SessionManager
import com.albedor.data.repository.AuthRepository
import com.albedor.data.repository.ProfileRepository
import com.albedor.data.repository.UserRepository
import com.albedor.extension.formatMemberSinceDate
import com.albedor.ui.base.StateViewModel
import com.albedor.util.Logger
import kotlinx.coroutines.launch

class ProfileViewModel(
    private val userRepository: UserRepository,
    private val authRepository: AuthRepository,
    private val profileRepository: ProfileRepository,
    private val securePreferences: SecurePreferences
) : StateViewModel<ProfileScreen, ProfileIntent, ProfileEvent>(
    initialState = ProfileScreen()
) {

    /**
     * Loading starts on creation, so the screen does not have to send LoadProfile first; that
     * intent only re-runs the same load.
     */
    init {
        loadProfile()
    }

    /**
     * SignOut and RequestCallback only ask for confirmation, and the actual work runs only on
     * ConfirmSignOut or ConfirmCallback. CancelSignOut only logs and leaves state unchanged.
     */
    override fun reduce(intent: ProfileIntent) {
        when (intent) {
            is ProfileIntent.LoadProfile -> loadProfile()
            is ProfileIntent.ViewAllNotifications -> {
                sendEvent(ProfileEvent.NavigateToNotifications)
            }
            is ProfileIntent.CallUs -> {
                sendEvent(ProfileEvent.OpenDialer(SUPPORT_PHONE))
            }
            is ProfileIntent.EmailUs -> {
                sendEvent(ProfileEvent.OpenEmail(SUPPORT_EMAIL))
            }
            is ProfileIntent.RequestCallback -> {
                Logger.d(TAG, "RequestCallback intent received, sending ShowCallbackConfirmation event")
                sendEvent(ProfileEvent.ShowCallbackConfirmation)
            }
            is ProfileIntent.ConfirmCallback -> {
                confirmCallback()
            }
            is ProfileIntent.ReferFriend -> {
                Logger.d(TAG, "ReferFriend intent received, sending ShowReferralBottomSheet event")
                sendEvent(ProfileEvent.ShowReferralBottomSheet)
            }
            is ProfileIntent.SignOut -> {
                sendEvent(ProfileEvent.ShowSignOutConfirmation)
            }
            is ProfileIntent.ConfirmSignOut -> {
                confirmSignOut()
            }
            is ProfileIntent.CancelSignOut -> {
                Logger.d(TAG, "User cancelled sign out")
            }
        }
    }

    private fun loadProfile() {
        viewModelScope.launch {
            // isLoading is set before any fetch, and both the success and the catch path reset it
            // to false.
            updateState { it.copy(isLoading = true) }

            try {
                Logger.d(TAG, "Loading profile data...")

                // Fetch person data from API
                val person = userRepository.getMyPerson()

                // Fetch accounts for the authenticated person
                val personId = securePreferences.getPersonId()
                // With no stored person id, the account list is empty, so no account is selected
                // and memberSince falls back to "-".
                val accounts = if (personId != null) {
                    userRepository.getAccounts(personId)
                } else {
                    emptyList()
                }

                // Get the active account ID from SecurePreferences
                val activeAccountId = securePreferences.getActiveAccountId()
                // The stored id is a string. For example, "42" matches the account with id 42,
                // while "abc", or an id missing from the list, falls back to the first account. An
                // empty list leaves the selection null.
                val activeAccountIdInt = activeAccountId?.toIntOrNull()

                // Find the active account
                val activeAccount = if (activeAccountIdInt != null) {
                    accounts.find { it.id == activeAccountIdInt }
                } else {
                    null
                } ?: accounts.firstOrNull() // Fallback to first account if active not found

                // Format member since date
                val memberSince = activeAccount?.dateJoined?.let { formatMemberSinceDate(it) } ?: "-"

                // Get formatted address
                val formattedAddress = person.getFormattedAddress() ?: "-"

                // App version shown on the profile screen
                val appVersion = "1.0"
                val appVersionWithNumber = "1 - PRODUCTION"

                Logger.d(TAG, "Profile data loaded successfully (PRODUCTION mode)")

                // One update applies the person, the account and the derived strings together, so
                // the screen never shows a mix of old and new values.
                updateState {
                    it.copy(
                        person = person,
                        selectedAccount = activeAccount,
                        memberSince = memberSince,
                        userAddress = formattedAddress,
                        isLoading = false,
                        appVersion = appVersion,
                        buildNumber = appVersionWithNumber
                    )
                }

            } catch (e: Exception) {
                // Only isLoading is reset here, so data from an earlier successful load stays on
                // screen when a reload fails.
                Logger.e(TAG, "Error loading profile data", e)
                updateState { it.copy(isLoading = false) }
                sendEvent(ProfileEvent.ShowError("Error loading profile: ${e.message}"))
            }
        }
    }

    /**
     * Runs directly on the calling thread without launching a coroutine. The repository logout
     * comes first, then SessionManager notifies its observers.
     */
    private fun confirmSignOut() {
        Logger.d(TAG, "User confirmed sign out - clearing session and notifying system")

        // Logout from repository
        authRepository.logout()

        // Notify SessionManager to update observers
        SessionManager.notifySessionExpired()
    }

    private fun confirmCallback() {
        Logger.d(TAG, "User confirmed callback request")

        viewModelScope.launch {
            try {
                // Get current user information from state
                val person = currentState.person
                // Until loadProfile has succeeded, person is null, so the request is refused with
                // an error event instead of being sent.
                if (person == null) {
                    Logger.e(TAG, "Cannot request callback - person data not available")
                    sendEvent(ProfileEvent.ShowError("User information not available"))
                    return@launch
                }

                // The name is the first and last name joined by one space. Email and phone are
                // passed on exactly as stored on the person.
                val userName = "${person.firstName} ${person.lastName}"
                val userEmail = person.email
                val userPhone = person.phone

                Logger.d(TAG, "Sending callback request for: $userName")

                // Send callback request to API
                profileRepository.sendCallbackRequest(userName, userEmail, userPhone)

                Logger.d(TAG, "Callback request sent successfully")

                // Send event to show success toast
                sendEvent(ProfileEvent.ShowCallbackSuccess)

            } catch (e: Exception) {
                Logger.e(TAG, "Error sending callback request", e)
                sendEvent(ProfileEvent.ShowError("Failed to send callback request: ${e.message}"))
            }
        }
    }

    /**
     * TAG labels every log line from this class, and the two support contacts are the values
     * carried by the OpenEmail and OpenDialer events.
     */
    companion object {
        private const val TAG = "ProfileViewModel"
        private const val SUPPORT_EMAIL = "info@support.example"
        private const val SUPPORT_PHONE = "+15555550100"
    }
}
