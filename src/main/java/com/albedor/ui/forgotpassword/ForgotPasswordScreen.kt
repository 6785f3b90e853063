package com.albedor.ui.forgotpassword

/**
 * State of the password recovery form: the typed email, the request in flight, and at most one
 * outcome message.
 */
data class ForgotPasswordScreen(
    val email: String = "",
    val isLoading: Boolean = false,
    val successMessage: String? = null,
    val errorMessage: String? = null
)
