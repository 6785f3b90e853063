/*
 * Holds a snapshot of the login form's input and its flags, with every field read-only.
 */
package com.albedor.ui.login

/**
 * By default the fields are empty and every flag is false.
 */
data class LoginScreen(
    val email: String = "",
    val password: String = "",
    val agreeToTerms: Boolean = false,
    val isLoading: Boolean = false,
    val passwordVisible: Boolean = false,
    val isCheckingAccountStatus: Boolean = false,
)
