/*
 * Gson-mapped login block state: an optional block type and a failed-attempt count.
 */
package com.albedor.data.dto

import com.google.gson.annotations.SerializedName

data class AccountStatusData(
    @SerializedName("blockType") val blockType: String?,
    @SerializedName("incorrectLoginAttempts") val incorrectLoginAttempts: Int
)
