/*
 * Gson body for submitting a withdrawal; amount and date are required, and comment defaults to
 * null.
 */
package com.albedor.data.dto

import com.google.gson.annotations.SerializedName

data class SubmitWithdrawalRequest(
    @SerializedName("amount") val amount: Long,
    @SerializedName("comment") val comment: String? = null,
    @SerializedName("dateWithdraw") val dateWithdraw: String
)
