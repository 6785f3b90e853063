/*
 * Immutable list state: loaded withdrawal requests, loading and refresh flags, an optional error,
 * and page counters that start at one.
 */
package com.albedor.ui.requests

import com.albedor.data.dto.WithdrawalRequest

data class RequestsScreen(
    val requests: List<WithdrawalRequest> = emptyList(),
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val error: RequestsError? = null,
    val currentPage: Int = 1,
    val totalPages: Int = 1,
    val hasMorePages: Boolean = false
)
