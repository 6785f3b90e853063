package com.albedor.data.dto

import com.google.gson.annotations.SerializedName

// Month profit response DTO
data class MonthProfitDto(
    @SerializedName("date")
    val date: String?,

    @SerializedName("amount")
    val amount: Long = 0,

    @SerializedName("profit")
    val profit: Long = amount,

    @SerializedName("month")
    val month: String? = date,

    @SerializedName("type")
    val type: String? = null
)
