package com.albedor.ui.requests.newrequest

/**
 * Failures the new request form reports; ValidationError and UnknownError carry their own text.
 */
sealed interface NewRequestError {
    data class ValidationError(val message: String) : NewRequestError
    object NetworkError : NewRequestError
    object SubmitError : NewRequestError
    data class UnknownError(val message: String) : NewRequestError
}
