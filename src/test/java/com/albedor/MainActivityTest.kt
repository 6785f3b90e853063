package com.albedor

import com.albedor.data.local.SecurePreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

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
        SecurePreferences(RuntimeEnvironment.getApplication()).apply {
            saveAuthToken(accessToken = "token", refreshToken = "refresh", expiresInSeconds = 3600)
            savePin("1234")
        }

        val activity = launch()

        assertEquals(R.id.biometricAuthFragment, activity.currentDestination())
    }

    private fun MainActivity.currentDestination(): Int? =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as androidx.navigation.fragment.NavHostFragment)
            .navController.currentDestination?.id
}
