/*
 * Gson model of one withdrawal request in a list page, with optional person, account, comments and
 * dates.
 */
package com.albedor.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Status stays a raw string; RequestStatus.fromString converts it and maps unknown values to NEW.
 */
data class WithdrawalRequest(
    @SerializedName("id") val id: String,
    @SerializedName("person") val person: PersonDto? = null,
    @SerializedName("account") val account: AccountDto? = null,
    @SerializedName("amount") val amount: Long,
    @SerializedName("status") val status: String,
    @SerializedName("comment") val comment: String? = null,
    @SerializedName("commentAdmin") val commentAdmin: String? = null,
    @SerializedName("dateWithdraw") val dateWithdraw: String? = null,
    @SerializedName("dateAdd") val dateAdd: String? = null
)
