/*
 * Holds the referral form state, checks it after each first name, phone or email edit, and submits
 * it. reduce dispatches each intent, and the updaters write the new value into the shared screen
 * state before calling validateForm. validateForm recomputes the errors and isFormValid from that
 * state. submitReferral validates once more and stops if the form is invalid. Otherwise it loads
 * the current user's profile in viewModelScope to fill the sender fields, sends the referral, and
 * reports the outcome through isLoading and a success or error event.
 */
package com.albedor.ui.referral

import androidx.lifecycle.viewModelScope
import com.albedor.data.local.SecurePreferences
import com.albedor.data.repository.ProfileRepository
import com.albedor.data.repository.UserRepository
import com.albedor.extension.isValidEmail
import com.albedor.ui.base.StateViewModel
import com.albedor.util.Logger
import kotlinx.coroutines.launch

class ReferralViewModel(
    private val profileRepository: ProfileRepository,
    private val userRepository: UserRepository,
    private val securePreferences: SecurePreferences
) : StateViewModel<ReferralScreen, ReferralIntent, ReferralEvent>(ReferralScreen()) {

    companion object {
        private const val TAG = "ReferralViewModel"
    }

    /**
     * NavigateBack changes no state and only emits an event.
     */
    override fun reduce(intent: ReferralIntent) {
        when (intent) {
            is ReferralIntent.UpdateFirstName -> updateFirstName(intent.firstName)
            is ReferralIntent.UpdateLastName -> updateLastName(intent.lastName)
            is ReferralIntent.UpdatePhoneNumber -> updatePhoneNumber(intent.phoneNumber)
            is ReferralIntent.UpdateEmailAddress -> updateEmailAddress(intent.emailAddress)
            ReferralIntent.SubmitReferral -> submitReferral()
            ReferralIntent.NavigateBack -> sendEvent(ReferralEvent.NavigateBack)
        }
    }

    private fun updateFirstName(firstName: String) {
        updateState { it.copy(
            firstName = firstName,
            firstNameError = null
        ) }
        validateForm()
    }

    /**
     * Last name is optional and never validated, so no validateForm call follows, and a blank
     * value is later sent as null.
     */
    private fun updateLastName(lastName: String) {
        updateState { it.copy(lastName = lastName) }
    }

    private fun updatePhoneNumber(phoneNumber: String) {
        updateState { it.copy(
            phoneNumber = phoneNumber,
            contactError = null
        ) }
        validateForm()
    }

    /**
     * Both contact and email errors are cleared here because the old value could have caused
     * either; validateForm sets them again if they still apply.
     */
    private fun updateEmailAddress(emailAddress: String) {
        updateState { it.copy(
            emailAddress = emailAddress,
            contactError = null,
            emailError = null
        ) }
        validateForm()
    }

    /**
     * Reads only currentState and overwrites all three error fields together, so any error not
     * found on this pass is cleared. Example: first name Ann, blank phone and an email failing
     * isValidEmail give no first-name or contact error, an email error, and isFormValid false.
     */
    private fun validateForm() {
        val state = currentState

        var isValid = true
        var firstNameError: String? = null
        var contactError: String? = null
        var emailError: String? = null

        // First Name validation
        if (state.firstName.isBlank()) {
            firstNameError = "First name is required"
            isValid = false
        }

        // Contact (Phone or Email) validation - at least one required
        if (state.phoneNumber.isBlank() && state.emailAddress.isBlank()) {
            contactError = "Please provide phone number or email address"
            isValid = false
        }

        // Email validation (if provided)
        if (state.emailAddress.isNotBlank()) {
            if (!state.emailAddress.isValidEmail()) {
                emailError = "Please enter a valid email address"
                isValid = false
            }
        }

        updateState { it.copy(
            isFormValid = isValid,
            firstNameError = firstNameError,
            contactError = contactError,
            emailError = emailError
        ) }
    }

    /**
     * Validates before checking isFormValid, so the decision uses the current field values rather
     * than the flag's earlier value.
     */
    private fun submitReferral() {
        // validateForm changes only error and validity fields, so the form values read from this
        // snapshot still match the screen.
        val state = currentState

        // Final validation
        validateForm()
        val validState = currentState
        if (!validState.isFormValid) {
            Logger.d(TAG, "Form validation failed")
            return
        }

        // isLoading is reset in both the success and failure paths so the screen never stays in
        // loading.
        viewModelScope.launch {
            try {
                Logger.d(TAG, "Submitting referral request...")
                updateState { it.copy(isLoading = true) }

                // Get current user profile for from fields
                val userProfile = userRepository.getMyPerson()
                // Example: Ann and Lee give Ann Lee.
                val fromName = "${userProfile.firstName} ${userProfile.lastName}"
                // In the call below, blank optional fields go out as null through ifBlank, so a
                // phone of only spaces becomes null, while first name is sent as entered.
                val fromEmail = userProfile.email

                // Send referral request
                profileRepository.sendReferralRequest(
                    userName = fromName,
                    userEmail = fromEmail,
                    referralFirstName = state.firstName,
                    referralLastName = state.lastName.ifBlank { null },
                    referralPhone = state.phoneNumber.ifBlank { null },
                    referralEmail = state.emailAddress.ifBlank { null }
                )

                Logger.d(TAG, "Referral submitted successfully")

                updateState { it.copy(isLoading = false) }
                sendEvent(ReferralEvent.ShowSuccessDialog)

            } catch (e: Exception) {
                // Catches failures from both the profile lookup and the send; the exception
                // message is appended to the error text shown to the user.
                Logger.e(TAG, "Error submitting referral", e)
                updateState { it.copy(isLoading = false) }
                sendEvent(ReferralEvent.ShowError("Failed to submit referral: ${e.message}"))
            }
        }
    }
}
