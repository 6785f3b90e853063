/*
 * Gson-mapped pair of a summed amount (Long) and its activity type label.
 */
package com.albedor.data.dto

import com.google.gson.annotations.SerializedName

data class AccountActivitySumDto(
    @SerializedName("sum") val sum: Long,
    @SerializedName("type") val type: String
)
