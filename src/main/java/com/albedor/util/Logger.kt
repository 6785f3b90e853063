/*
 * Forwards debug, info, warning and error messages to android.util.Log under the caller's tag;
 * only e takes a throwable, and that throwable may be null.
 */
package com.albedor.util

import android.util.Log

/**
 * The app's log calls, forwarded to android.util.Log.
 */
object Logger {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun w(tag: String, message: String) {
        Log.w(tag, message)
    }

    fun e(tag: String, message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }
}
