/*
 * Builds a coroutine exception handler that turns a thrown exception into an ErrorType for
 * onError. Retrofit HTTP errors map by status code, failed host lookups and connections become
 * NetworkError, and anything else becomes UnknownError.
 */
package com.albedor.ui.base

import java.net.ConnectException
import java.net.UnknownHostException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import retrofit2.HttpException

/**
 * Function to create CoroutineExceptionHandler for network errors
 */
fun getNetworkErrorHandler(
    onError: (ErrorType) -> Unit,
): CoroutineExceptionHandler {
    // Extending AbstractCoroutineContextElement under the CoroutineExceptionHandler key lets this
    // object be added to a coroutine context.
    return object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            when (exception) {
                is HttpException -> {
                    when (exception.code()) {
                        401 -> onError(ErrorType.Unauthorized)
                        403 -> onError(ErrorType.Forbidden)
                        404 -> onError(ErrorType.NotFound)
                        300 -> onError(ErrorType.SmsVerificationRequired)
                        // Only an exact 500 becomes ServerError, so a 502 goes to HttpError(502).
                        500 -> onError(ErrorType.ServerError)
                        else -> onError(ErrorType.HttpError(exception.code()))
                    }
                }
                is UnknownHostException, is ConnectException -> {
                    onError(ErrorType.NetworkError)
                }
                else -> {
                    // A null message becomes the fixed text "Unknown error".
                    onError(ErrorType.UnknownError(exception.message ?: "Unknown error"))
                }
            }
        }
    }
}
