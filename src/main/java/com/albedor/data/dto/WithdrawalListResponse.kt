/*
 * Gson wrapper for one page of withdrawal requests, with pager details and a success flag.
 */
package com.albedor.data.dto

import com.google.gson.annotations.SerializedName

data class WithdrawalListResponse(
    @SerializedName("data") val data: List<WithdrawalRequest>,
    @SerializedName("pager") val pager: Pager,
    @SerializedName("success") val success: Boolean
)
