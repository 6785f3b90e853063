/*
 * Drives the profile tab through MainActivity against the test backend. The tests cover loading
 * the person and the account, the call and email actions, callback and referral messages to the
 * fund manager, and sign-out. Each test signs in through AppTest, switches to the profile
 * destination and waits for the progress bar to go before touching the screen. Outgoing messages
 * are checked as the last row of the backend's messages table, and dialogs through Robolectric's
 * record of the latest dialog.
 */
package com.albedor.profile

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.albedor.AppTest
import com.albedor.MainActivity
import com.albedor.R
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ProfileTest : AppTest() {

    private fun openProfile(): MainActivity {
        val activity = launchSignedIn()
        activity.click(R.id.profileFragment)
        // The profile texts are filled only after loading, so this waits for the destination and
        // for the progress bar to be gone.
        idleUntil { activity.currentDestination() == R.id.profileFragment && runCatching { activity.find<View>(R.id.progressBar) }.isFailure }
        return activity
    }

    private fun pressDialogButton(which: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(which).performClick()
        idle()
    }

    /**
     * find fails while no snackbar is on screen, which callers use through runCatching to wait for
     * one.
     */
    private fun MainActivity.snackbarText(): String = find<TextView>(com.google.android.material.R.id.snackbar_text).text.toString()

    /**
     * Tests send one message at a time, so the newest stored row is the one the last action
     * produced.
     */
    private fun lastMessage() = backend.table("messages").last()

    @Test
    fun `the profile tab shows the person, the active account, the address and the version`() {
        val activity = openProfile()

        val texts = activity.shownTexts()
        // Besides the plain fields, the list holds derived texts: the two-letter initials, the
        // "Member since" month and year, the account's display name and the version line.
        assertTrue(texts.toString(), texts.containsAll(listOf(
            "JI", "Jane Investor", "jane@example.com", "(555) 555-0100", "Member since March 2021",
            "Jane Investor Individual", "12 Harbor Street, Springfield, IL 62701, USA", "Version 1.0 (1 - PRODUCTION)")))
    }

    @Test
    fun `a failed load shows its snackbar, and a callback then has no person to send`() {
        val activity = launchSignedIn()
        // The dashboard is loaded first, so clearing the people table afterwards breaks only the
        // profile load, not the sign-in.
        activity.awaitDashboardLoaded()
        backend.table("people").clear()
        activity.click(R.id.profileFragment)
        idleUntil { runCatching { activity.snackbarText() }.isSuccess }
        // With no people stored, the profile request fails and the snackbar carries the HTTP
        // status.
        assertTrue(activity.snackbarText(), activity.snackbarText().startsWith("Error loading profile: HTTP 500"))

        activity.click(R.id.cardRequestCallback)
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        idleUntil { activity.snackbarText() == "User information not available" }
        // With no profile loaded, the callback stops in the app with a snackbar, and no Callback
        // message reaches the backend.
        assertTrue(backend.table("messages").none { it["type"].asString == "Callback" })
    }

    @Test
    fun `call us and email us open the dialer and a mail app, or say that none can`() {
        var activity = openProfile()

        activity.click(R.id.cardCallUs)
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            // The dial intent carries the support number with the tel: scheme in international
            // form.
            assertEquals("tel:+15555550100", it.dataString)
        }
        activity.click(R.id.cardEmailUs)
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals("mailto:info@support.example", it.dataString)
        }
        activity = recreate()
        // Recreation stands in for rotation, and the restored screen must not fire the last intent
        // again.
        assertNull("rotating does not open the mail app again", shadowOf(activity).nextStartedActivity)

        // checkActivities(true) makes Robolectric refuse starts that no activity resolves, so the
        // app's no-app branches run.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        activity.click(R.id.cardCallUs)
        idleUntil { activity.snackbarText() == "No app can place calls on this device" }
        activity.click(R.id.cardEmailUs)
        idleUntil { activity.snackbarText() == "No email app is installed" }
    }

    @Test
    fun `a confirmed callback request goes to the fund manager and shows its success dialog`() {
        val activity = openProfile()

        activity.click(R.id.cardRequestCallback)
        // The confirmation dialog comes first, and nothing is sent until its positive button is
        // pressed.
        assertTrue(latestDialogTexts().contains("Request a callback?"))
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        idleUntil { latestDialogTexts().contains("Callback requested") }

        val message = lastMessage()
        assertEquals("Callback", message["type"].asString)
        assertEquals("android", message["platform"].asString)
        assertTrue(message["message"].asString, message["message"].asString.contains("Jane Investor (jane@example.com)"))
        // The number is expected as plain digits, without the formatting shown on the profile.
        assertTrue(message["message"].asString.contains("5555550100"))
    }

    @Test
    fun `a referral goes to the fund manager, shows its success dialog and closes`() {
        val activity = openProfile()

        activity.click(R.id.cardReferFriend)
        activity.type(R.id.etFirstName, "Alex")
        activity.type(R.id.etLastName, "Friend")
        activity.type(R.id.etEmailAddress, "alex@example.com")
        activity.click(R.id.btnSubmit)
        idleUntil { latestDialogTexts().contains("Referral sent") }

        val message = lastMessage()
        assertEquals("Referral", message["type"].asString)
        assertTrue(message["message"].asString, message["message"].asString.contains("Jane Investor (jane@example.com) wants to refer Alex Friend"))
        assertTrue(message["message"].asString.contains("Contact: alex@example.com."))

        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        // Dismissing the success dialog also closes the referral form, so its fields can no longer
        // be found.
        assertTrue(runCatching { activity.find<View>(R.id.etFirstName) }.isFailure)
    }

    @Test
    fun `the referral form needs a first name and a phone or a valid email, and a failed submit shows its message`() {
        val activity = openProfile()
        activity.click(R.id.cardReferFriend)
        val submit = activity.find<View>(R.id.btnSubmit)
        // An empty form cannot be submitted.
        assertFalse(submit.isEnabled)

        activity.type(R.id.etFirstName, "Alex")
        // A first name alone is not enough: the form asks for a phone number or an email.
        assertEquals("Please provide phone number or email address", activity.find<TextView>(R.id.tvContactError).text.toString())
        assertFalse(submit.isEnabled)

        activity.type(R.id.etEmailAddress, "alex@")
        assertEquals("Please enter a valid email address", activity.find<TextInputLayout>(R.id.tilEmailAddress).error.toString())
        assertFalse(submit.isEnabled)

        activity.type(R.id.etEmailAddress, "")
        activity.type(R.id.etPhoneNumber, "5551234567")
        // Clearing the bad email removes its error, and a phone number alone then makes the form
        // valid.
        assertNull(activity.find<TextInputLayout>(R.id.tilEmailAddress).error)
        assertTrue(submit.isEnabled)

        activity.type(R.id.etFirstName, "")
        assertEquals("First name is required", activity.find<TextInputLayout>(R.id.tilFirstName).error.toString())
        assertFalse(submit.isEnabled)

        activity.type(R.id.etFirstName, "Alex")
        // Clearing people makes the submit fail with HTTP 500, and the form has to stay on screen
        // for another try.
        backend.table("people").clear()
        activity.click(R.id.btnSubmit)
        idleUntil { latestDialogTexts().any { it.startsWith("Failed to submit referral: HTTP 500") } }
        assertTrue(activity.find<View>(R.id.etFirstName).isShown)
    }

    @Test
    fun `a callback or referral that the fund manager's server refuses shows its failure, not success`() {
        val activity = openProfile()
        // Only this path answers 503 while every other call works, so the profile loads and only
        // the send fails.
        backend.refusedPaths["/api/message-to-fund-manager"] = 503

        activity.click(R.id.cardRequestCallback)
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        idleUntil { runCatching { activity.snackbarText() }.isSuccess || latestDialogTexts().isNotEmpty() }
        // An empty dialog list shows that the callback failure came as a snackbar, with no success
        // dialog.
        assertEquals(emptyList<String>(), latestDialogTexts())
        assertTrue(activity.snackbarText(), activity.snackbarText().startsWith("Failed to send callback request: HTTP 503"))

        activity.click(R.id.cardReferFriend)
        activity.type(R.id.etFirstName, "Alex")
        activity.type(R.id.etEmailAddress, "alex@example.com")
        activity.click(R.id.btnSubmit)
        idleUntil { latestDialogTexts().isNotEmpty() }
        // A referral failure is reported in a dialog rather than a snackbar.
        assertTrue(latestDialogTexts().toString(), latestDialogTexts().any { it.startsWith("Failed to submit referral: HTTP 503") })
    }

    @Test
    fun `sign out asks first, then clears the session, PIN and email and goes back to login`() {
        val activity = openProfile()

        activity.click(R.id.btnSignOut)
        assertTrue(latestDialogTexts().contains("Sign out?"))
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        idleUntil { activity.currentDestination() == R.id.loginFragment }

        // Sign-out must clear all three secure values, not only the session token.
        assertNull(securePreferences.getAccessToken())
        assertNull(securePreferences.getPin())
        assertNull(securePreferences.getUserEmail())
    }
}
