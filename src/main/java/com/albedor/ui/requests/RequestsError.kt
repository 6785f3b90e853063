/*
 * Failure kinds for the requests screen; only UnknownError carries a message.
 */
package com.albedor.ui.requests

sealed interface RequestsError {
    object NetworkError : RequestsError
    object LoadError : RequestsError
    data class UnknownError(val message: String) : RequestsError
}
