/*
 * Lists the error kinds given to onError: singletons for fixed cases, plus variants carrying an
 * HTTP code or a message.
 */
package com.albedor.ui.base

sealed class ErrorType {
    object Unauthorized : ErrorType()
    object Forbidden : ErrorType()
    object NotFound : ErrorType()
    object SmsVerificationRequired : ErrorType()
    object ServerError : ErrorType()
    object NetworkError : ErrorType()
    data class HttpError(val code: Int) : ErrorType()
    data class UnknownError(val message: String) : ErrorType()
}
