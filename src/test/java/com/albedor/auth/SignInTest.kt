/*
 * Drives the sign-in screens of a launched MainActivity against the test backend, one flow per
 * test: the welcome links, login form checks, the account-status dialogs raised before the SMS
 * step, SMS code checks and resend, PIN setup with the biometric offer, and password recovery.
 * Tests seed or edit backend rows before acting, then assert on the nav destination, shown texts
 * and dialogs, secure preferences, and rows or console lines the backend recorded. idleUntil is
 * used wherever the app answers after a backend call, plain asserts where the change is immediate.
 */
package com.albedor.auth

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.albedor.R
import com.albedor.service.PushTokenRetryService
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

/** Welcome, login with its account-status check, the SMS code, PIN setup and password reset, against the backend. */
class SignInTest : AuthTestSupport() {

    @Test
    fun `welcome opens login or the sign-up page, and the terms link opens the terms page`() {
        val activity = launch()

        // The button loads the sign-up page into the WebView and raises a dialog titled Become an
        // Investor; on failure the assert prints every shown text.
        activity.click(R.id.become_investor_button)
        assertEquals("https://account.fundhub.example/welcome", shadowOf(activity.find<WebView>(R.id.webView)).lastLoadedUrl)
        assertTrue(activity.shownTexts().toString(), latestDialogTexts().contains("Become an Investor"))

        activity.click(R.id.existing_investor_button)
        assertEquals(R.id.loginFragment, activity.currentDestination())

        val terms = activity.find<TextView>(R.id.tvTerms)
        (terms.text as Spanned).getSpans(0, terms.text.length, ClickableSpan::class.java).single().onClick(terms)
        // The terms link is a ClickableSpan inside the label, so it is fired by hand; single()
        // fails if the label holds no link or more than one, and the short idle lets the page load
        // before its URL is read.
        idle(100)
        assertEquals("https://app.terms-portal.example/legal_app", shadowOf(activity.find<WebView>(R.id.webView)).lastLoadedUrl)
        assertTrue(latestDialogTexts().contains("Terms of Service"))
    }

    /**
     * Full first sign-in: a push token offered before any email is saved must reach the backend
     * only once login supplies the email.
     */
    @Test
    fun `log in with password and SMS code, set up a PIN (a mismatch restarts it), get the biometric offer, then the dashboard`() {
        val pushTokens: PushTokenRetryService = GlobalContext.get().get()
        pushTokens.attemptPushTokenRegistration("fcm-token-1") // no email yet: kept until login
        val activity = launch()

        activity.toSmsScreen("jane@example.com")
        // The backend's console line carries the same code the test reads from the SMS table, so
        // message and stored code agree.
        assertTrue(backend.console.last().contains("your code is ${smsCode("jane@example.com")}"))
        // Typing all six digits submits the code without pressing Verify.
        activity.type(R.id.etCode, smsCode("jane@example.com"))
        idleUntil { activity.currentDestination() == R.id.pinSetupFragment }

        // Accepting the code stores the profile and active account, the backend row records the
        // same account, and the temporary password from the login step is gone.
        assertEquals("jane@example.com", securePreferences.getUserEmail())
        assertEquals("p-1001", securePreferences.getPersonId())
        assertEquals("Jane", securePreferences.getUserFirstName())
        assertEquals("501", securePreferences.getActiveAccountId())
        assertEquals(501, person("jane@example.com")["activeAccountId"].asInt)
        assertNull(securePreferences.getTempPassword())

        assertEquals("Create a 4-digit PIN to unlock the app", activity.find<TextView>(R.id.tvSubtitle).text.toString())
        activity.keypad("1234")
        assertEquals("Enter your PIN again to confirm", activity.find<TextView>(R.id.tvSubtitle).text.toString())
        activity.keypad("5678")
        // A mismatch clears both entries, shows the error and returns to the create step.
        assertEquals("PINs do not match. Please try again.", activity.find<TextView>(R.id.tvError).text.toString())
        assertEquals("Create a 4-digit PIN to unlock the app", activity.find<TextView>(R.id.tvSubtitle).text.toString())
        // Eight digits in one call make a create and a confirm of 1234, which saves the PIN and
        // leaves PIN setup.
        activity.keypad("12341234")
        assertEquals("1234", securePreferences.getPin())

        // The device has strong biometrics: the offer. Enable opens the prompt; skipping saves "no" and goes on.
        assertEquals(R.id.biometricPermissionFragment, activity.currentDestination())
        // Enable hosts the androidx biometric prompt as a child fragment of the shown screen; Skip
        // still moves on, with biometrics stored as off.
        activity.click(R.id.btnEnable)
        assertNotNull(activity.currentFragment().childFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment"))
        activity.click(R.id.btnSkip)
        assertEquals(R.id.dashboardFragment, activity.currentDestination())
        assertFalse(securePreferences.isBiometricEnabled())
        // The token held since before login is sent for the new email and lands as a push_tokens
        // row.
        idleUntil {
            backend.table("push_tokens").any { it["username"].asString == "jane@example.com" && it["fcmToken"].asString == "fcm-token-1" }
        }
    }

    @Test
    fun `a successful biometric prompt enables biometric unlock`() {
        val activity = launch()
        activity.toPinSetup()
        activity.keypad("12341234")
        activity.click(R.id.btnEnable)
        // Robolectric's shadow completes the open prompt with success, which is what stores
        // biometrics as on.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        idleUntil { activity.currentDestination() == R.id.dashboardFragment }
        assertTrue(securePreferences.isBiometricEnabled())
    }

    @Test
    fun `without strong biometrics PIN setup goes straight to the dashboard`() {
        val activity = launch()
        // The shadow is told the device cannot authenticate before PIN setup is reached, so the
        // biometric offer is skipped.
        Shadow.extract<ShadowBiometricManager>(activity.getSystemService(android.hardware.biometrics.BiometricManager::class.java))
            .setCanAuthenticate(false)
        activity.toPinSetup()
        activity.keypad("12341234")
        assertEquals(R.id.dashboardFragment, activity.currentDestination())
    }

    /**
     * Shared path for the biometric tests: welcome, login with the default email, the correct SMS
     * code, then a wait for PIN setup.
     */
    private fun com.albedor.MainActivity.toPinSetup() {
        toSmsScreen()
        type(R.id.etCode, smsCode("jane@example.com"))
        idleUntil { currentDestination() == R.id.pinSetupFragment }
    }

    /**
     * Errors come one at a time in form order: empty email, then empty password, then unchecked
     * terms; only with all three filled does the request go out, and the backend refuses an
     * unknown email.
     */
    @Test
    fun `the login form checks email, password and terms, and an unknown email is refused`() {
        val activity = launch()
        activity.click(R.id.existing_investor_button)

        activity.click(R.id.btnLogin)
        assertTrue(latestDialogTexts().contains("Please enter your email"))
        activity.type(R.id.etEmail, "jane@example.com")
        activity.click(R.id.btnLogin)
        assertTrue(latestDialogTexts().contains("Please enter your password"))
        activity.type(R.id.etPassword, "Secret123!")
        activity.click(R.id.btnLogin)
        assertTrue(latestDialogTexts().contains("Please agree to Terms of Service"))

        activity.type(R.id.etEmail, "nobody@example.com")
        // Terms was never checked during the failed attempts, so this click checks it.
        activity.click(R.id.cbTerms)
        activity.click(R.id.btnLogin)
        waitForDialog("Invalid email or password")
        assertEquals(R.id.loginFragment, activity.currentDestination())
    }

    @Test
    fun `failed attempts give a warning, then a strong warning that offers the password reset`() {
        // The lookup returns the backend's row itself, and the test relies on the status check
        // reading that same row at login.
        person("jane@example.com").addProperty("incorrectLoginAttempts", 2)
        val activity = launch()
        activity.click(R.id.existing_investor_button)
        activity.logIn("jane@example.com")
        // Two failures bring a soft warning whose Continue anyway button proceeds to the SMS code.
        waitForDialog("There have been 2 incorrect sign-in attempts")
        clickDialogButton("Continue anyway")
        idleUntil { activity.currentDestination() == R.id.smsVerificationFragment }

        // Back returns to the login form for a second try with a higher count.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        person("jane@example.com").addProperty("incorrectLoginAttempts", 4)
        activity.logIn("jane@example.com")
        // Four failures, one short of a lock, bring the strong warning with a continue-at-own-risk
        // choice and a Reset password button that opens recovery.
        waitForDialog("There have been 4 incorrect sign-in attempts on this account. After 5 the account is locked.")
        assertTrue(latestDialogTexts().contains("Continue at my own risk"))
        clickDialogButton("Reset password")
        assertEquals(R.id.forgotPasswordFragment, activity.currentDestination())
    }

    @Test
    fun `a locked account can ask the fund manager for a callback`() {
        val activity = launch()
        activity.click(R.id.existing_investor_button)
        // This seeded account is locked by an administrator after 3 attempts; the callback request
        // stores one message row whose text names the block type and count.
        activity.logIn("alex@example.com")
        waitForDialog("Your account has been locked by an administrator (3 incorrect attempts).")
        clickDialogButton("Request a callback")
        waitForDialog("Callback requested")
        val message = backend.table("messages").single()
        assertEquals("Callback", message["type"].asString)
        assertEquals("Account locked. BlockType: admin, Attempts: 3", message["message"].asString)
    }

    @Test
    fun `an account without a password is sent a setup link`() {
        val activity = launch()
        activity.click(R.id.existing_investor_button)
        // This seeded account has no password; asking for the link makes the backend log a
        // password link to the same address.
        activity.logIn("sam@example.com")
        waitForDialog("Your account has no password yet.")
        clickDialogButton("Send me the link")
        waitForDialog("Link sent")
        assertTrue(backend.console.contains("Password link sent to sam@example.com"))
    }

    @Test
    fun `too many status checks give the rate-limit dialog, and skipping the check goes on to the SMS code`() {
        // Ten status checks stamped now are on record before the login, so the backend refuses the
        // next one and the app offers to skip the check.
        repeat(10) {
            backend.table("account_status_checks") += com.google.gson.JsonObject().apply {
                addProperty("email", "jane@example.com"); addProperty("at", System.currentTimeMillis())
            }
        }
        val activity = launch()
        activity.click(R.id.existing_investor_button)
        activity.logIn("jane@example.com")
        waitForDialog("Rate Limit Exceeded")
        clickDialogButton("Skip Check")
        idleUntil { activity.currentDestination() == R.id.smsVerificationFragment }
    }

    @Test
    fun `the SMS code must be six digits, and a wrong one ends at login with the attempt counted`() {
        val activity = launch()
        activity.toSmsScreen()

        // Three digits do not submit on their own; Verify checks the length first.
        activity.type(R.id.etCode, "123")
        activity.click(R.id.btnVerify)
        assertTrue(latestDialogTexts().contains("Please enter a 6-digit code"))
        // Six characters submit as they are typed, and the digits-only check catches the letter.
        activity.type(R.id.etCode, "12a456")
        assertTrue(latestDialogTexts().contains("Code must contain only numbers"))

        // Picks a code that differs from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        val wrong = if (smsCode("jane@example.com") == "000000") "111111" else "000000"
        activity.type(R.id.etCode, wrong)
        waitForDialog("Invalid Password/SMS code or session expired. Please login again.")
        clickDialogButton("OK")
        assertEquals(R.id.loginFragment, activity.currentDestination())
        // The backend counts the failed code as an incorrect login attempt, and no access token is
        // saved.
        assertEquals(1, person("jane@example.com")["incorrectLoginAttempts"].asInt)
        assertNull(securePreferences.getAccessToken())
    }

    @Test
    fun `when the account data fails to load after the code is accepted, the error shows and the screen is usable again`() {
        val activity = launch()
        activity.toSmsScreen()
        backend.table("accounts").add(JsonObject()) // a row without a person: the accounts call answers 500
        activity.type(R.id.etCode, smsCode("jane@example.com"))
        waitForDialog("Failed to load user data")
        // find is expected to fail once the progress bar is out of the layout, and Verify is
        // enabled again for another try.
        assertTrue("the spinner is gone", runCatching { activity.find<View>(R.id.progressBar) }.isFailure)
        assertTrue(activity.find<View>(R.id.btnVerify).isEnabled)
    }

    @Test
    fun `the code can be resent after the countdown, and with a PIN kept login goes straight to the dashboard`() {
        // A kept PIN makes the accepted code lead straight to the dashboard, skipping PIN setup.
        securePreferences.savePin("1234")
        val activity = launch()
        activity.toSmsScreen()
        val firstToken = smsToken("jane@example.com")
        // The resend countdown starts at 60 seconds; advancing 61 seconds below passes its end.
        assertEquals("(60s)", activity.find<TextView>(R.id.tvTimer).text.toString())

        activity.click(R.id.tvResend) // too early: nothing is sent
        assertEquals(firstToken, smsToken("jane@example.com"))

        advance(61_000)
        assertTrue(activity.shownTexts().none { it.endsWith("s)") }) // the countdown is over
        activity.click(R.id.tvResend)
        idleUntil { latestToast() == "Verification code sent" }
        // The resend issued a new token, which the app now keeps as its temporary SMS token for
        // the next check.
        assertNotEquals(firstToken, smsToken("jane@example.com"))
        assertEquals(smsToken("jane@example.com"), securePreferences.getTempSmsToken())

        activity.type(R.id.etCode, smsCode("jane@example.com"))
        idleUntil { activity.currentDestination() == R.id.dashboardFragment }
    }

    /**
     * Recovery checks in order: an empty field fails locally, an unknown address comes back from
     * the backend, and a malformed one is refused; a known address sends the link and shows the
     * success text.
     */
    @Test
    fun `forgot password checks empty, unknown and malformed emails, sends the link and goes back to sign in`() {
        val activity = launch()
        activity.click(R.id.existing_investor_button)
        activity.click(R.id.tvForgotPassword)
        assertEquals(R.id.forgotPasswordFragment, activity.currentDestination())

        activity.click(R.id.btnSendReset)
        assertEquals("Please enter your email address", activity.find<TextView>(R.id.tvErrorMessage).text.toString())
        activity.type(R.id.etEmail, "nobody@example.com")
        activity.click(R.id.btnSendReset)
        idleUntil { activity.find<TextView>(R.id.tvErrorMessage).text.toString() == "Email address not found" }
        activity.type(R.id.etEmail, "jane@")
        activity.click(R.id.btnSendReset)
        idleUntil { activity.find<TextView>(R.id.tvErrorMessage).text.toString() == "Invalid email address" }
        activity.type(R.id.etEmail, "jane@example.com")
        activity.click(R.id.btnSendReset)
        idleUntil { activity.find<TextView>(R.id.tvSuccessMessage).text.startsWith("Password recovery email sent.") }
        assertTrue(backend.console.contains("Password link sent to jane@example.com"))

        // Back to sign in returns to the login form.
        activity.click(R.id.btnBackToSignIn)
        assertEquals(R.id.loginFragment, activity.currentDestination())
    }
}
