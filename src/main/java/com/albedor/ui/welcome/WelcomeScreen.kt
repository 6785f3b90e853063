/*
 * Welcome screen state holding only a loading flag, which the fragment does not render.
 */
package com.albedor.ui.welcome

data class WelcomeScreen(var isLoading: Boolean = false)
