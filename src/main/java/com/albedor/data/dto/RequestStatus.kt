/*
 * Maps request status strings to constants that carry a display label and a color resource name.
 */
package com.albedor.data.dto

enum class RequestStatus(val value: String, val displayName: String, val colorResName: String) {
    NEW("NEW", "New", "status_new"),
    PENDING("PENDING", "Pending", "status_pending"),
    EXECUTED("EXECUTED", "Executed", "status_executed"),
    CANCELLED("CANCELLED", "Cancelled", "status_cancelled");

    companion object {
        fun fromString(value: String?): RequestStatus {
            // Matching ignores case; null or unknown text yields NEW.
            return values().find { it.value.equals(value, ignoreCase = true) } ?: NEW
        }
    }
}
