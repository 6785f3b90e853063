/*
 * Envelope that unwraps the JSON data object into AccountStatusData.
 */
package com.albedor.data.dto

import com.google.gson.annotations.SerializedName

data class AccountStatusResponse(
    @SerializedName("data") val data: AccountStatusData
)
