package com.albedor.data.dto

/**
 * The signed-in member's person record.
 */
data class PersonDto(
    val id: String,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val address: String? = null,
    val city: String? = null,
    val state: String? = null,
    val zipCode: String? = null,
    val country: String? = null
) {
    /**
     * One line such as "1 Main St, Springfield, IL 62701, USA". Blank parts are left out; with
     * none at all the result is null.
     */
    fun getFormattedAddress(): String? {
        val stateZip = listOf(state, zipCode).filterNot { it.isNullOrBlank() }.joinToString(" ")
        val parts = listOf(address, city, stateZip, country).filterNot { it.isNullOrBlank() }
        return if (parts.isEmpty()) null else parts.joinToString(", ")
    }
}
