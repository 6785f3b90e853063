/*
 * Builds plain-text notification messages from user and referral details and posts them through
 * FundManagerApi.notifyFundManager with a fixed platform and a request type. Both methods compose
 * the message, wrap it in a NotifyFundManagerRequest, send it, and turn a non-success HTTP status
 * into an HttpException. Any exception is logged and rethrown, so the caller decides how to report
 * failure; returning normally means the server answered with a success status.
 */
package com.albedor.data.repository

import com.albedor.data.api.FundManagerApi
import com.albedor.data.dto.NotifyFundManagerRequest
import com.albedor.util.Logger
import retrofit2.HttpException

/**
 * Repository for profile/settings data operations
 */
class ProfileRepository(
    private val fundManagerApi: FundManagerApi
) {
    companion object {
        private const val TAG = "ProfileRepository"
    }

    /**
     * Send a callback request to the fund manager
     */
    suspend fun sendCallbackRequest(
        userName: String?,
        userEmail: String?,
        userPhone: String?,
        customMessage: String? = null
    ) {
        try {
            // Use the detailed message format if customMessage is not provided
            val message = customMessage ?: run {
                // Used only when customMessage is null; a supplied message is sent verbatim. A
                // null name or email still interpolates as the text null, so a null userName gives
                // "Callback Request: null (...)".
                val phone = userPhone ?: "No phone number provided"
                "Callback Request: $userName ($userEmail) has requested a callback. Phone: $phone. Please contact the member."
            }

            val request = NotifyFundManagerRequest(
                message = message,
                platform = "android",
                type = "Callback"
            )

            Logger.d(TAG, "Sending callback request for user: $userName")
            val response = fundManagerApi.notifyFundManager(request)
            // A non-success HTTP status is thrown as an HttpException, so callers report it as a
            // failure.
            if (response.isSuccessful) {
                Logger.d(TAG, "Callback request sent successfully - HTTP ${response.code()}")
            } else {
                Logger.w(TAG, "Callback request failed - HTTP ${response.code()}")
                throw HttpException(response)
            }
        } catch (e: Exception) {
            // Catches the HttpException thrown above as well as any other error from the call, so
            // a failed status is logged at both warn and error level before being rethrown
            // unchanged.
            Logger.e(TAG, "Error sending callback request", e)
            Logger.e(TAG, "Exception type: ${e.javaClass.simpleName}, message: ${e.message}")
            throw e
        }
    }

    /**
     * Send a referral request to the fund manager
     */
    suspend fun sendReferralRequest(
        userName: String?,
        userEmail: String?,
        referralFirstName: String?,
        referralLastName: String?,
        referralPhone: String?,
        referralEmail: String?,
        personalMessage: String? = null
    ) {
        try {
            // Only a null last name is dropped: first "Sam" with last null gives "Sam", first null
            // with last "Lee" gives "null Lee", and an empty last name leaves a trailing space.
            val referralName = if (referralLastName != null) {
                "$referralFirstName $referralLastName"
            } else {
                referralFirstName
            }
            // Build contact info, only including non-null fields
            val referralContactInfo = listOf(referralPhone, referralEmail)
                .filterNotNull()
                .joinToString(", ")
            
            // With only an email, the contact line holds just that email; with neither phone nor
            // email it reads "Contact: ." because joining an empty list yields an empty string.
            val message = buildString {
                append("Referral Request: $userName ($userEmail) wants to refer $referralName to Example Partners. ")
                append("Contact: $referralContactInfo.")
                if (personalMessage != null && personalMessage.isNotBlank()) {
                    append(" Personal message: $personalMessage")
                }
                append(" Please reach out to them.")
            }

            val request = NotifyFundManagerRequest(
                message = message,
                platform = "android",
                type = "Referral"
            )

            Logger.d(TAG, "Sending referral request for user: $userName, referral: $referralName")
            val response = fundManagerApi.notifyFundManager(request)
            if (response.isSuccessful) {
                Logger.d(TAG, "Referral request sent successfully - HTTP ${response.code()}")
            } else {
                Logger.w(TAG, "Referral request failed - HTTP ${response.code()}")
                // Same status rule as the callback path: a non-success response becomes an
                // HttpException, which is caught below, logged, and rethrown.
                throw HttpException(response)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Error sending referral request", e)
            Logger.e(TAG, "Exception type: ${e.javaClass.simpleName}, message: ${e.message}")
            throw e
        }
    }
}
