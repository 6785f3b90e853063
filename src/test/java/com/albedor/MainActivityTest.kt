/*
 * Checks where MainActivity opens depending on what is saved. With nothing stored, it shows the
 * Welcome screen with its two choices and a hidden bottom bar. With saved tokens and a PIN, it
 * goes to the unlock screen.
 */
package com.albedor

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class MainActivityTest : AppTest() {

    @Test
    fun `a first start shows Welcome with its two buttons and no bottom bar`() {
        val activity = launch()

        assertEquals(R.id.welcomeFragment, activity.currentDestination())
        val texts = activity.shownTexts()
        assertTrue(texts.toString(), texts.containsAll(listOf("I'm an existing investor", "Become an investor")))
        assertEquals(android.view.View.GONE, activity.requireViewById<android.view.View>(R.id.bottom_navigation).visibility)
    }

    @Test
    fun `a returning user with tokens and a PIN goes to the unlock screen`() {
        // Written before launch, so the values are already stored when the activity starts and
        // picks its first screen.
        securePreferences.apply {
            saveAuthToken(accessToken = "token", refreshToken = "refresh", expiresInSeconds = 3600)
            savePin("1234")
        }

        val activity = launch()

        assertEquals(R.id.biometricAuthFragment, activity.currentDestination())
    }
}
