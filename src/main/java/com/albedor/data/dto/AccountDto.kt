/*
 * Gson-mapped account record: id is the only field without a default, and every other property is
 * nullable with a null default, so callers must handle any of them being absent.
 */
package com.albedor.data.dto

import com.google.gson.annotations.SerializedName

/**
 * account and accountNumber, like type and accountType, are bound to separate JSON keys; nothing
 * here links or reconciles them.
 */
data class AccountDto(
    @SerializedName("id") val id: Int,
    @SerializedName("personId") val personId: String? = null,
    @SerializedName("account") val account: String? = null,
    @SerializedName("accountNumber") val accountNumber: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("accountType") val accountType: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("active") val active: Boolean? = null,
    @SerializedName("customTag") val customTag: String? = null,
    @SerializedName("dateAdd") val dateAdd: String? = null,
    @SerializedName("dateJoined") val dateJoined: String? = null
)
