/*
 * Base for the sign-in tests: it reads the seeded backend's people rows and latest SMS code, and
 * adds MainActivity extensions that fill the login form, walk from the welcome screen to the SMS
 * screen, press keypad and dialog buttons, and find the fragment the nav host shows; toSmsScreen
 * expects the welcome screen to be up.
 */
package com.albedor.auth

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.albedor.AppTest
import com.albedor.MainActivity
import com.albedor.R
import com.albedor.backend.latestSmsCode
import com.google.gson.JsonObject
import org.robolectric.shadows.ShadowDialog

/** Small helpers shared by the sign-in tests. */
abstract class AuthTestSupport : AppTest() {

    fun person(email: String): JsonObject = backend.table("people").first { it["email"].asString == email }

    /**
     * The double bang fails the test at once if no code has been sent for the email yet; the token
     * below reads the same latest row.
     */
    fun smsCode(email: String): String = backend.latestSmsCode(email)!!["code"].asString
    fun smsToken(email: String): String = backend.latestSmsCode(email)!!["token"].asString

    /** Fills the login form (email, password, terms) and presses sign in. */
    fun MainActivity.logIn(email: String, password: String = "Secret123!") {
        type(R.id.etEmail, email)
        type(R.id.etPassword, password)
        // Terms is a toggle, so it is clicked only when unchecked, and a second logIn on the same
        // form leaves it checked.
        if (!find<CheckBox>(R.id.cbTerms).isChecked) click(R.id.cbTerms)
        click(R.id.btnLogin)
    }

    /** From welcome to the SMS screen with a known email. */
    fun MainActivity.toSmsScreen(email: String = "jane@example.com") {
        click(R.id.existing_investor_button)
        logIn(email)
        idleUntil { currentDestination() == R.id.smsVerificationFragment }
    }

    /**
     * Each character becomes the id named btn plus that character, so "12" clicks btn1 then btn2.
     */
    fun MainActivity.keypad(digits: String) = digits.forEach { click(resources.getIdentifier("btn$it", "id", packageName)) }

    fun MainActivity.currentFragment(): Fragment = navHost().childFragmentManager.fragments.last()

    private fun MainActivity.navHost() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /** Presses the latest dialog's button with this text. */
    fun clickDialogButton(text: String) {
        val decor = ShadowDialog.getLatestDialog().window!!.decorView
        listOf(android.R.id.button1, android.R.id.button2, android.R.id.button3)
            .mapNotNull { decor.findViewById<Button>(it) }
            .first { it.visibility == View.VISIBLE && it.text.toString() == text }
            .performClick()
        idle(100)
    }

    fun waitForDialog(text: String) = idleUntil { latestDialogTexts().any { it.contains(text) } }

}
