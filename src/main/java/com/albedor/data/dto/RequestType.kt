/*
 * Maps request type strings to two constants with display labels.
 */
package com.albedor.data.dto

enum class RequestType(val value: String, val displayName: String) {
    CONTRIBUTION("CONTRIBUTION", "Contribution"),
    WITHDRAWAL("WITHDRAWAL", "Withdrawal");

    companion object {
        fun fromString(value: String?): RequestType {
            // Null or unrecognized text yields WITHDRAWAL, not CONTRIBUTION.
            return values().find { it.value.equals(value, ignoreCase = true) } ?: WITHDRAWAL
        }
    }
}
