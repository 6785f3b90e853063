/*
 * Immutable screen state that wraps the single withdrawal request the detail view shows.
 */
package com.albedor.ui.requests.detail

import com.albedor.data.dto.WithdrawalRequest

data class RequestDetailScreen(
    val request: WithdrawalRequest
)
