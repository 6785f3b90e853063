/*
 * Sealed set of user actions for the requests list; only ViewRequestDetail carries data, the
 * request id.
 */
package com.albedor.ui.requests

sealed interface RequestsIntent {
    object LoadRequests : RequestsIntent
    object RefreshRequests : RequestsIntent
    object LoadNextPage : RequestsIntent
    data class ViewRequestDetail(val requestId: String) : RequestsIntent
    object CreateNewRequest : RequestsIntent
}
