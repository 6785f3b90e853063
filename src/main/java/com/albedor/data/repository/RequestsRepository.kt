package com.albedor.data.repository

import com.albedor.data.api.FundManagerApi
import com.albedor.data.api.ServerApi
import com.albedor.data.dto.ApiResponse
import com.albedor.data.dto.NotifyFundManagerRequest
import com.albedor.data.dto.SubmitWithdrawalRequest
import com.albedor.data.dto.WithdrawalListResponse
import com.albedor.data.dto.WithdrawalRequest
import com.albedor.util.Logger
import java.util.Locale

class RequestsRepository(
    private val api: ServerApi,
    private val fundManagerApi: FundManagerApi
) {
    companion object {
        private const val TAG = "RequestsRepository"
    }

    /**
     * Fetches withdrawal/request list from server
     */
    suspend fun getWithdrawalRequests(page: Int = 1): WithdrawalListResponse {
        // Errors are logged and rethrown unchanged, so callers still handle the original
        // exception.
        return try {
            Logger.d(TAG, "Fetching withdrawal requests - page: $page")
            val response = api.getWithdrawalRequests(page)
            Logger.d(TAG, "Successfully fetched ${response.data.size} withdrawal requests")
            Logger.d(TAG, "Pager info: page=${response.pager.page}, total=${response.pager.totalElements}")
            response
        } catch (e: Exception) {
            Logger.e(TAG, "Error fetching withdrawal requests", e)
            throw e
        }
    }

    /**
     * Submits a withdrawal request
     * 
     * @param amount Amount in cents
     * @param comment Optional comment/reason
     * @param dateWithdraw Withdrawal date
     * @return WithdrawalRequest object returned by the server
     */
    suspend fun submitWithdrawalRequest(
        amount: Long,
        comment: String?,
        dateWithdraw: String
    ): WithdrawalRequest {
        return try {
            Logger.d(TAG, "Submitting withdrawal request - amount: $amount cents, date: $dateWithdraw")
            val request = SubmitWithdrawalRequest(
                amount = amount,
                comment = comment,
                dateWithdraw = dateWithdraw
            )
            val response = api.submitWithdrawalRequest(request)
            Logger.d(TAG, "Withdrawal request submitted successfully - ID: ${response.data.id}")
            // Only the data payload is returned, and the response envelope is dropped.
            response.data
        } catch (e: Exception) {
            Logger.e(TAG, "Error submitting withdrawal request", e)
            throw e
        }
    }

    /**
     * Notifies fund manager about a request/withdrawal
     * 
     * @param userName The user's full name
     * @param accountName The account name
     * @param amount Amount as formatted string (e.g., "$100.00")
     * @param type Type of request (WITHDRAWAL, CONTRIBUTION, etc.)
     */
    suspend fun notifyFundManager(
        userName: String?,
        accountName: String?,
        amount: String?,
        type: String
    ) {
        // Type is matched case-insensitively, so only CONTRIBUTION gets the FYI text. Every other
        // value, unknown ones included, gets the withdrawal text. A null name or amount shows as
        // "null" in the message.
        try {
            Logger.d(TAG, "Notifying fund manager - user: $userName, account: $accountName, amount: $amount, type: $type")
            
            // Build message based on type
            val message = when (type.uppercase()) {
                "CONTRIBUTION" -> 
                    "Fund Member: $userName ($accountName) just used the app to make a ${type.lowercase()} " +
                    "request of $amount. Docusign package was sent to the member. This is an FYI notification."
                else -> 
                    "Fund Member: $userName ($accountName) just used the app to make a withdrawal " +
                    "of $amount, please contact the Fund member and update the status in the Portal"
            }

            val request = NotifyFundManagerRequest(
                message = message,
                platform = "android",
                type = type
            )

            // Failures are logged, not thrown, to avoid failing the main request
            val response = fundManagerApi.notifyFundManager(request)
            // An HTTP error status arrives as a response, not an exception, so it is only logged
            // as a warning and nothing is thrown.
            if (response.isSuccessful) {
                Logger.d(TAG, "Fund manager notified successfully - HTTP ${response.code()}")
            } else {
                Logger.w(TAG, "Fund manager notification failed - HTTP ${response.code()}")
            }
        } catch (e: Exception) {
            // Log but don't throw - fund manager notification is secondary
            Logger.e(TAG, "Error notifying fund manager", e)
            Logger.e(TAG, "Exception type: ${e.javaClass.simpleName}, message: ${e.message}")
        }
    }

    /**
     * Submits withdrawal/request and notifies fund manager in a single call
     * This is a convenience method that combines both operations
     */
    suspend fun submitWithdrawalRequestWithNotification(
        amount: Long,
        comment: String?,
        dateWithdraw: String,
        userName: String?,
        accountName: String?
    ): WithdrawalRequest {
        // The withdrawal is submitted before the notification, so the manager is only told about a
        // request the server accepted.
        return try {
            Logger.d(TAG, "Submitting withdrawal request with notification")
            // Submit the request first
            val request = submitWithdrawalRequest(amount, comment, dateWithdraw)
            
            // Format amount for notification (convert cents to dollars); Locale.US keeps the decimal
            // point whatever the device's locale.
            val amountFormatted = "$%.2f".format(Locale.US, amount / 100.0)
            
            // Notify fund manager after the request has been submitted
            try {
                // The amount is shown in dollars, so 12345 cents becomes "$123.45".
                // notifyFundManager already catches its own exceptions, so a notification failure
                // does not fail the withdrawal that was already submitted.
                notifyFundManager(userName, accountName, amountFormatted, "WITHDRAWAL")
            } catch (e: Exception) {
                // Log but don't fail the main request
                Logger.w(TAG, "Fund manager notification failed but withdrawal request succeeded")
            }
            
            request
        } catch (e: Exception) {
            // Errors from submitWithdrawalRequest were already logged there, so they are logged
            // again here before being rethrown.
            Logger.e(TAG, "Error in submitWithdrawalRequestWithNotification", e)
            throw e
        }
    }
}
