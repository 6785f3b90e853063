/*
 * Retrofit suspend endpoints: notifyFundManager returns the raw Response, so callers check the
 * status code themselves.
 */
package com.albedor.data.api

import com.albedor.data.dto.NotifyFundManagerRequest
import com.albedor.data.dto.PushTokenRequest
import com.albedor.data.dto.PushTokenResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * API interface for fund manager services.
 */
interface FundManagerApi {

    /**
     * Notify fund manager
     */
    @POST("/api/message-to-fund-manager")
    suspend fun notifyFundManager(
        @Body request: NotifyFundManagerRequest
    ): Response<ResponseBody>

    /**
     * Returns the parsed body directly, so Retrofit throws on a non-2xx status instead of
     * returning it.
     */
    @POST("/api/push-tokens")
    suspend fun registerPushToken(
        @Body request: PushTokenRequest
    ): PushTokenResponse
}
