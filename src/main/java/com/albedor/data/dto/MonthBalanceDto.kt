package com.albedor.data.dto

import com.google.gson.annotations.SerializedName

// Month balance response DTO
data class MonthBalanceDto(
    @SerializedName("date")
    val date: String?,

    @SerializedName("month")
    val month: String? = date,

    @SerializedName("amount")
    val amount: Long = 0,

    @SerializedName("balance")
    val balance: Long = amount
)
