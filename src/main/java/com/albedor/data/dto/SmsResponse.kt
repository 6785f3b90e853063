/*
 * Gson-mapped response carrying nullable data and phone strings.
 */
package com.albedor.data.dto

import com.google.gson.annotations.SerializedName

data class SmsResponse(
    @SerializedName("data") val data: String?,
    @SerializedName("phone") val phone: String?
)
