package com.albedor.data.api

import com.albedor.data.dto.AccountDto
import com.albedor.data.dto.AccountStatusResponse
import com.albedor.data.dto.AnnouncementDto
import com.albedor.data.dto.ApiResponse
import com.albedor.data.dto.CallbackRequest
import com.albedor.data.dto.DocumentDto
import com.albedor.data.dto.MonthBalanceDto
import com.albedor.data.dto.MonthProfitDto
import com.albedor.data.dto.PersonDto
import com.albedor.data.dto.RecoveryRequest
import com.albedor.data.dto.ReferralRequest
import com.albedor.data.dto.SmsResponse
import com.albedor.data.dto.SubmitWithdrawalRequest
import com.albedor.data.dto.TokenResponse
import com.albedor.data.dto.WithdrawalListResponse
import com.albedor.data.dto.WithdrawalRequest
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

/**
 * Main API interface for all backend endpoints.
 */
interface ServerApi {

    // ============== Authentication ==============

    /**
     * Authenticate user and obtain tokens
     *
     * @param basicAuth Basic authentication header
     * @param grantType OAuth grant type (password)
     * @param username User name
     * @param password User password
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    suspend fun login(
        @Header("Authorization") basicAuth: String,
        @Field("grant_type") grantType: String = "password",
        @Field("username") username: String,
        @Field("password") password: String
    ): TokenResponse

    /**
     * Login variant used with SMS verification
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    suspend fun loginWithSmsVerification(
        @Header("Authorization") basicAuth: String,
        @Field("grant_type") grantType: String = "password",
        @Field("username") username: String,
        @Field("password") password: String
    ): TokenResponse

    /**
     * Refresh access token using refresh token
     *
     * @param basicAuth Basic authentication header
     * @param grantType OAuth grant type (refresh_token)
     * @param refreshToken The refresh token
     */
    @FormUrlEncoded
    @POST("/oauth/token")
    suspend fun refreshToken(
        @Header("Authorization") basicAuth: String,
        @Field("grant_type") grantType: String = "refresh_token",
        @Field("refresh_token") refreshToken: String
    ): TokenResponse

    // ============== Public Endpoints ==============

    /**
     * Send SMS verification code (public endpoint)
     */
    @POST("/api/v1/pub/sms")
    suspend fun sendSmsVerification(
        @Query("email") email: String,
        @Query("authToken") authToken: String? = null,
        @Body emptyBody: Map<String, String> = emptyMap()
    ): SmsResponse

    /**
     * Send password recovery request (public endpoint)
     */
    @POST("/api/v1/pub/recovery")
    suspend fun sendPasswordRecovery(
        @Body request: RecoveryRequest
    ): ApiResponse<Unit>

    /**
     * Check account status for an email (public endpoint)
     */
    @GET("/api/v1/pub/account-status")
    suspend fun checkAccountStatus(
        @Query("email") email: String
    ): AccountStatusResponse

    // ============== Account ==============

    /**
     * Get the current user's person record
     */
    @GET("/api/v1/auth/persons/my")
    suspend fun getMyPerson(): ApiResponse<PersonDto>

    /**
     * Get current account balance
     */
    @GET("/api/v1/auth/account-infos/current")
    suspend fun getCurrentBalance(): ApiResponse<Long>

    /**
     * Get monthly balances
     */
    @GET("/api/v1/auth/account-infos/month-balances")
    suspend fun getMonthBalances(): ApiResponse<List<MonthBalanceDto>>

    /**
     * Get activity sum for a specific type
     */
    @GET("/api/v1/auth/account-activities/sum")
    suspend fun getActivitySum(
        @Query("type") type: String
    ): ApiResponse<Long>

    /**
     * Get monthly profits
     */
    @GET("/api/v1/auth/account-activities/month-profits")
    suspend fun getMonthProfits(
        @Query("type") type: String
    ): ApiResponse<List<MonthProfitDto>>

    // ============== Documents ==============

    /**
     * List documents of a type
     *
     * @param personId Optional person ID
     * @param accountId Optional account ID
     */
    @GET("/api/v1/auth/documents")
    suspend fun getDocuments(
        @Query("type") type: String,
        @Query("year") year: Int? = null,
        @Query("personId") personId: String? = null,
        @Query("accountId") accountId: Int? = null
    ): ApiResponse<List<DocumentDto>>

    /**
     * Get wire instructions PDF
     */
    @Streaming
    @GET("/api/v1/auth/contributions/wire-instructions.pdf")
    suspend fun downloadWireInstructions(): ResponseBody

    /**
     * Download a server file by ID
     */
    @Streaming
    @GET("/files/{fileId}")
    suspend fun downloadDocument(@Path("fileId") fileId: String): ResponseBody

    // ============== Accounts ==============

    /**
     * Get all accounts belonging to the given person
     */
    @GET("/api/v1/auth/accounts")
    suspend fun getAccounts(@Query("personId") personId: String): ApiResponse<List<AccountDto>>

    /**
     * Switch to another account
     */
    @POST("/api/v1/auth/persons/account")
    suspend fun switchAccount(@Query("accountId") accountId: Int)

    /**
     * Send a contribution addendum for a specific account
     */
    @POST("/api/v1/auth/contributions/send-addendum/{accountId}")
    suspend fun sendContributionAddendum(
        @Path("accountId") accountId: Int,
        @Body emptyBody: Map<String, String> = emptyMap()
    ): ApiResponse<Boolean>

    // ============== Communication ==============

    /**
     * Request a callback
     */
    @POST("/api/v1/auth/callback-request")
    suspend fun sendCallbackRequest(
        @Body request: CallbackRequest
    ): ApiResponse<Unit>

    /**
     * Submit a referral request
     */
    @POST("/api/v1/auth/referral-request")
    suspend fun sendReferralRequest(
        @Body request: ReferralRequest
    ): ApiResponse<Unit>

    /**
     * Callers that omit limit get at most 5 announcements. The limit query parameter is sent on
     * every call, including the default.
     */
    @GET("/api/v1/auth/announcements")
    suspend fun getAnnouncements(@Query("limit") limit: Int = 5): ApiResponse<List<AnnouncementDto>>

    // ============== Withdrawals ==============

    /**
     * Get list of withdrawal requests
     */
    @GET("/api/v1/auth/withdraws/pager")
    suspend fun getWithdrawalRequests(
        @Query("page") page: Int = 1
    ): WithdrawalListResponse

    /**
     * Submit a new withdrawal request
     */
    @POST("/api/v1/auth/withdraws")
    suspend fun submitWithdrawalRequest(
        @Body request: SubmitWithdrawalRequest
    ): ApiResponse<WithdrawalRequest>
}
