/*
 * Pairs each UI filter label with the type string sent to the API; fromApiType maps any unknown
 * type back to ALL.
 */
package com.albedor.data.dto

/**
 * Document filter options for UI
 */
enum class DocumentFilter(
    val displayName: String,
    val apiType: String
) {
    ALL("All Documents", "all"),
    STATEMENTS("Monthly Statements", "STATEMENT"),
    K1("K-1 Documents", "YEARLY_K1"),
    OTHER("Other Documents", "DOCUSIGN");

    companion object {
        fun fromApiType(type: String): DocumentFilter {
            return entries.find { it.apiType == type } ?: ALL
        }
    }
}
