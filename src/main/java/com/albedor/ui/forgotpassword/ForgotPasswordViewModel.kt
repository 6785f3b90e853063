/*
 * Runs the forgot-password screen: reduce turns each intent into a state copy or a one-off event,
 * and the send intent starts a recovery request. The request is checked synchronously, then a
 * viewModelScope coroutine calls AuthRepository and records the result. The result is held as
 * success or error text in ForgotPasswordScreen, and ClearMessages resets both fields.
 */
package com.albedor.ui.forgotpassword

import androidx.lifecycle.viewModelScope
import com.albedor.data.repository.AuthRepository
import com.albedor.ui.base.StateViewModel
import com.albedor.util.Logger
import kotlinx.coroutines.launch
import retrofit2.HttpException

class ForgotPasswordViewModel(
    private val authRepository: AuthRepository
) : StateViewModel<ForgotPasswordScreen, ForgotPasswordIntent, ForgotPasswordEvent>(
    ForgotPasswordScreen()
) {

    /**
     * Handles every intent case inside the when, so adding an intent type makes this when
     * non-exhaustive until it is handled here.
     */
    override fun reduce(intent: ForgotPasswordIntent) {
        when (intent) {
            is ForgotPasswordIntent.EmailChanged ->
                updateState { copy(email = intent.email) }
            ForgotPasswordIntent.SendResetClicked -> sendPasswordRecovery()
            ForgotPasswordIntent.DismissClicked ->
                sendEvent(ForgotPasswordEvent.NavigateBack)
            ForgotPasswordIntent.ClearMessages ->
                updateState { copy(successMessage = null, errorMessage = null) }
        }
    }

    private fun sendPasswordRecovery() {
        // Trimming makes whitespace-only input count as empty, and the address sent and logged
        // carries no surrounding spaces.
        val email = currentState.email.trim()

        Logger.d(TAG, "Password recovery request for: $email")

        // Rejected before any coroutine starts, so isLoading is never set and no request is made.
        if (email.isEmpty()) {
            Logger.w(TAG, "Password recovery failed: empty email")
            updateState { copy(errorMessage = "Please enter your email address") }
            return
        }

        viewModelScope.launch {
            // Clears earlier messages so a previous success or error is not shown while the new
            // request is loading.
            updateState { copy(isLoading = true, successMessage = null, errorMessage = null) }

            try {
                authRepository.sendPasswordRecovery(email)

                Logger.d(TAG, "Password recovery email sent successfully")
                updateState {
                    copy(
                        isLoading = false,
                        successMessage = "Password recovery email sent. " +
                            "Please follow the instructions in your email. " +
                            "Once you reset your password via web, you may log in here."
                    )
                }
            } catch (e: HttpException) {
                Logger.e(TAG, "Failed to send password recovery: HTTP ${e.code()}", e)
                // For example, HTTP 404 gives "Email address not found", while 500 or 401 falls to
                // the generic retry message.
                val errorMessage = when (e.code()) {
                    400 -> "Invalid email address"
                    404 -> "Email address not found"
                    else -> "Failed to send recovery email. Please try again."
                }
                updateState {
                    copy(
                        isLoading = false,
                        errorMessage = errorMessage
                    )
                }
            } catch (e: Exception) {
                // Catches failures that are not HttpException, such as I/O errors. The
                // HttpException branch above must stay first, or its status-code mapping would
                // never run.
                Logger.e(TAG, "Failed to send password recovery: ${e.message}", e)
                updateState {
                    copy(
                        isLoading = false,
                        errorMessage = "Network error. Please check your connection and try again."
                    )
                }
            }
        }
    }

    companion object {
        private const val TAG = "ForgotPasswordViewModel"
    }
}
