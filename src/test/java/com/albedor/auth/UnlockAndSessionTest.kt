/*
 * Covers what a signed-in user meets on relaunch and while the session runs: the PIN unlock screen
 * with its attempt limit and its way back to login, the biometric prompt when enabled,
 * access-token refresh through UserRepository, and push-token registration. Each test first saves
 * a signed-in user or an email to secure preferences, then launches MainActivity or calls a
 * Koin-provided service directly, and checks navigation, preferences and backend rows.
 */
package com.albedor.auth

import android.widget.TextView
import com.albedor.R
import com.albedor.data.repository.UserRepository
import com.albedor.service.PushTokenRetryService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import retrofit2.HttpException

/** The unlock screen, the biometric offer, the session's token refresh, and the push-token registration. */
class UnlockAndSessionTest : AuthTestSupport() {

    @Test
    fun `a returning user is greeted by name and unlocks with the saved PIN, a wrong one showing the attempts left`() {
        // A saved user with a PIN opens on the unlock screen, greeted by first name, with no
        // biometric button since biometrics are off.
        saveSignedInUser(pin = "2468")
        val activity = launch()
        assertEquals(R.id.biometricAuthFragment, activity.currentDestination())
        assertEquals("Welcome back, Jane", activity.find<TextView>(R.id.tvWelcome).text.toString())
        assertFalse(activity.shownTexts().contains("Use biometrics"))

        // The first wrong PIN leaves 4 attempts, so five in all are allowed.
        activity.keypad("1111")
        assertEquals("Incorrect PIN. 4 attempts remaining.", activity.find<TextView>(R.id.tvError).text.toString())
        activity.keypad("2468")
        assertEquals(R.id.dashboardFragment, activity.currentDestination())
    }

    @Test
    fun `five wrong PINs clear everything and go back to login, even with a restart between them`() {
        saveSignedInUser(pin = "2468")
        // Three launches each take one wrong PIN; the count survives the restarts, so the fourth
        // wrong entry leaves 1 attempt and the fifth clears the PIN, tokens and email.
        repeat(3) { launch().keypad("1111") }
        val activity = launch()
        activity.keypad("1111")
        assertEquals("Incorrect PIN. 1 attempts remaining.", activity.find<TextView>(R.id.tvError).text.toString())
        activity.keypad("1111")

        assertEquals(R.id.loginFragment, activity.currentDestination())
        assertEquals("Too many failed attempts. Please login again.", latestToast())
        assertNull(securePreferences.getPin())
        assertNull(securePreferences.getAccessToken())
        assertNull(securePreferences.getUserEmail())
    }

    @Test
    fun `cannot log in clears everything and goes back to login`() {
        saveSignedInUser()
        val activity = launch()
        // Cannot log in wipes the stored PIN and refresh token as it leaves the unlock screen.
        activity.click(R.id.tvCannotLogin)
        assertEquals(R.id.loginFragment, activity.currentDestination())
        assertNull(securePreferences.getPin())
        assertNull(securePreferences.getRefreshToken())
    }

    @Test
    fun `with biometrics enabled the unlock screen opens the prompt and offers its button`() {
        saveSignedInUser()
        securePreferences.setBiometricEnabled(true)
        val activity = launch()
        assertTrue(activity.shownTexts().contains("Use biometrics"))
        assertNotNull(activity.currentFragment().childFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment"))
    }

    @Test
    fun `an expired access token is refreshed at the API's base and the call retried once`() {
        saveSignedInUser()
        val activity = launch()
        val oldToken = securePreferences.getAccessToken()
        backend.expireAccessTokens()

        // The repository is called directly: its request meets the expired token, the refresh
        // issues a new one and the retried call returns the person, while the unlock screen stays
        // put.
        val person = runBlocking { GlobalContext.get().get<UserRepository>().getMyPerson() }

        assertEquals("p-1001", person.id)
        assertNotEquals(oldToken, securePreferences.getAccessToken())
        assertEquals(R.id.biometricAuthFragment, activity.currentDestination())
    }

    @Test
    fun `a failed refresh ends the session and MainActivity goes back to login`() {
        saveSignedInUser()
        val activity = launch()
        backend.expireAccessTokens()
        // With no refresh tokens left at the backend the refresh fails; the 401 reaches the caller
        // as an HttpException and the activity drops the session and returns to login.
        backend.refreshTokens.clear()

        val failure = runCatching { runBlocking { GlobalContext.get().get<UserRepository>().getMyPerson() } }.exceptionOrNull()

        assertEquals(401, (failure as HttpException).code())
        idleUntil { activity.currentDestination() == R.id.loginFragment }
        assertNull(securePreferences.getAccessToken())
    }

    @Test
    fun `a push token at hand is registered with the fund manager for the saved email`() {
        securePreferences.saveUserEmail("jane@example.com")

        // With an email saved, registration goes out at once and leaves one row naming the email,
        // the token and the Android platform.
        GlobalContext.get().get<PushTokenRetryService>().attemptPushTokenRegistration("fcm-token-2")

        idleUntil { backend.table("push_tokens").isNotEmpty() }
        val row = backend.table("push_tokens").single()
        assertEquals(listOf("jane@example.com", "fcm-token-2", "Android"),
            listOf(row["username"].asString, row["fcmToken"].asString, row["platform"].asString))
    }
}
