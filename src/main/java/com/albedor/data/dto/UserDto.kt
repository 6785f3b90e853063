/*
 * Gson model of a user with optional name parts.
 */
package com.albedor.data.dto

import com.google.gson.annotations.SerializedName

data class UserDto(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String? = null,
    @SerializedName("surname") val surname: String? = null,
    @SerializedName("email") val email: String? = null
) {
    val fullName: String
        get() = listOfNotNull(name, surname).joinToString(" ")
}
