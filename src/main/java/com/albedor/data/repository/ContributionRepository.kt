package com.albedor.data.repository

import com.albedor.data.api.FundManagerApi
import com.albedor.data.api.ServerApi
import com.albedor.data.dto.NotifyFundManagerRequest
import com.albedor.util.Logger
import java.util.Locale
import okhttp3.ResponseBody

/**
 * Repository for handling contribution-related operations
 */
class ContributionRepository(
    private val api: ServerApi,
    private val fundManagerApi: FundManagerApi
) {
    
    companion object {
        private const val TAG = "ContributionRepository"
    }
    
    /**
     * Send DocuSign addendum for contribution
     */
    suspend fun sendDocuSignAddendum(accountId: Int) {
        api.sendContributionAddendum(accountId)
    }
    
    /**
     * Download wire instructions
     */
    suspend fun downloadWireInstructions(): ResponseBody {
        return api.downloadWireInstructions()
    }
    
    /**
     * Send notification to fund manager about contribution request
     * Failures are logged and not re-thrown
     */
    suspend fun sendFundManagerNotification(
        userName: String,
        accountName: String,
        amount: Long
    ) {
        // Amount is in cents and is divided by 100, so 123456 becomes "$1,234.56". Locale.US keeps
        // the comma grouping and the decimal point whatever the device's locale.
        try {
            // Format amount as currency
            val formattedAmount = "$${String.format(Locale.US, "%,.2f", amount / 100.0)}"
            
            // Create message with user info and amount
            val message = "Fund Member: $userName ($accountName) just used the app to make a contribution request of $formattedAmount. Docusign package was sent to the member. This is an FYI notification."
            
            val request = NotifyFundManagerRequest(
                message = message,
                platform = "android",
                type = "Contribution"
            )
            
            Logger.d(TAG, "Notifying fund manager - user: $userName, account: $accountName, amount: $formattedAmount")
            
            val response = fundManagerApi.notifyFundManager(request)
            
            // A non-2xx reply raises no exception here. It is only logged, and the caller cannot
            // tell success from failure.
            if (response.isSuccessful) {
                Logger.d(TAG, "Fund manager notified successfully - HTTP ${response.code()}")
            } else {
                Logger.w(TAG, "Fund manager notification failed - HTTP ${response.code()}")
            }
            
        } catch (e: Exception) {
            // Don't re-throw - this is a non-critical notification
            Logger.e(TAG, "Error notifying fund manager", e)
            // Exceptions end here, so this call never fails its caller.
            Logger.e(TAG, "Exception type: ${e.javaClass.simpleName}, message: ${e.message}")
        }
    }
}
