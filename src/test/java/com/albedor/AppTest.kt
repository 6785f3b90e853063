package com.albedor

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.albedor.backend.Backend
import com.albedor.data.local.SecurePreferences
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import com.albedor.host.AndroidHostRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/**
 * Runs the app as its host does: the manifest's App and MainActivity, with the app's setting pointed at the
 * backend in stubs/. The backend starts once; each test gets it freshly seeded.
 */
@RunWith(AndroidHostRunner::class)
abstract class AppTest {

    companion object {
        lateinit var backend: Backend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            if (!::backend.isInitialized) backend = Backend()
            backend.pointAppAtThis()
        }
    }

    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun reseedBackend() {
        backend.reseed()
    }

    @After
    fun stopApp() {
        try {
            controller?.pause()?.stop()?.destroy()
            // Calls still in flight land now, not in the next test (a 401 there would end its session).
            idle()
        } finally {
            stopKoin()
        }
    }

    /** Starts the app; an activity from an earlier launch is closed first, as on a restart. */
    fun launch(): MainActivity {
        controller?.pause()?.stop()?.destroy()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return controller!!.get()
    }

    /** The app goes to the background as the system sends it there: paused, its state saved, stopped. */
    fun sendToBackground() {
        controller!!.pause().saveInstanceState(Bundle()).stop()
    }

    /** The app comes back to the front from the background. */
    fun bringToFront() {
        controller!!.restart().resume()
        idle()
    }

    /** What would crash the app while the block runs: exceptions no one catches on the main thread. */
    fun crashesDuring(block: () -> Unit): List<Throwable> {
        val crashes = mutableListOf<Throwable>()
        val handler = Thread.currentThread().uncaughtExceptionHandler
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            block()
        } finally {
            Thread.currentThread().uncaughtExceptionHandler = handler
        }
        return crashes
    }

    /** The activity is made again as on a rotation: its state saved and restored, its view models kept. */
    fun recreate(): MainActivity {
        controller!!.recreate()
        idle()
        return controller!!.get()
    }

    /** Runs the main looper until nothing is left, giving background calls to the backend time to land. */
    fun idle(millis: Long = 300) {
        repeat((millis / 50).toInt()) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        ShadowLooper.idleMainLooper()
    }

    /** Idles (real time passing for background calls) until the condition holds; fails after the timeout. */
    fun idleUntil(timeoutMillis: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met within $timeoutMillis ms" }
            Thread.sleep(20)
        }
    }

    /** Moves the main looper's clock on, running what falls due (delays, countdowns). */
    fun advance(millis: Long) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS)
    }

    val securePreferences: SecurePreferences get() = GlobalContext.get().get()

    /**
     * A returning user: real tokens from the backend and the person's details saved as sign-in saves them, a
     * PIN set; launching opens the unlock screen, where the PIN is entered on the keypad.
     */
    fun launchSignedIn(email: String = "jane@example.com", pin: String = "1234"): MainActivity {
        saveSignedInUser(email, pin)
        val activity = launch()
        pin.forEach { digit -> activity.click(activity.resources.getIdentifier("btn$digit", "id", activity.packageName)) }
        idleUntil { activity.currentDestination() == R.id.dashboardFragment }
        return activity
    }

    /**
     * Waits for the dashboard's figures and for its calls to settle (it loads twice on its first show, and each
     * load also settles the stored active account).
     */
    fun MainActivity.awaitDashboardLoaded() = idleUntil {
        find<View>(R.id.balance_card).requireViewById<TextView>(R.id.tv_amount).text.toString() != "-" &&
            System.currentTimeMillis() - backend.lastRequestAt > 500
    }

    /** A returning user's saved state, as sign-in leaves it: tokens from the backend, details and a PIN. */
    fun saveSignedInUser(email: String = "jane@example.com", pin: String = "1234") {
        val person = backend.table("people").first { it["email"].asString == email }
        val tokens = backend.issueTokens(person["id"].asString)
        securePreferences.apply {
            saveAuthToken(tokens["access_token"].asString, tokens["refresh_token"].asString, tokens["expires_in"].asLong)
            saveUserEmail(email)
            savePersonId(person["id"].asString)
            saveUserFirstName(person["firstName"].asString)
            backend.activeAccount(person)?.let { saveActiveAccountId(it["id"].asString) }
            savePin(pin)
        }
    }

    fun MainActivity.currentDestination(): Int? =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController.currentDestination?.id

    /** The shown view with this id: in the activity's window, else in a dialog fragment's or the latest dialog's. */
    fun <T : View> MainActivity.find(id: Int): T {
        val roots = listOf(window.decorView) +
            dialogFragments(supportFragmentManager).mapNotNull { it.dialog?.window?.decorView } +
            listOfNotNull(ShadowDialog.getLatestDialog()?.window?.decorView)
        @Suppress("UNCHECKED_CAST")
        return roots.firstNotNullOfOrNull { root -> root.findViewById<View>(id)?.takeIf { it.isShown } } as T?
            ?: throw AssertionError("no shown view ${resources.getResourceEntryName(id)}")
    }

    /** The dialog fragments showing under this manager, nested ones included, the newest first. */
    fun dialogFragments(manager: FragmentManager): List<DialogFragment> = manager.fragments.flatMap { fragment: Fragment ->
        (if (fragment is DialogFragment && fragment.dialog?.isShowing == true) listOf(fragment) else emptyList()) +
            dialogFragments(fragment.childFragmentManager)
    }.reversed()

    fun MainActivity.click(id: Int) {
        find<View>(id).performClick()
        idle(100)
    }

    fun MainActivity.type(id: Int, text: String) {
        find<EditText>(id).setText(text)
        idle(100)
    }

    /** The texts of the latest dialog (title, message, buttons), or empty when none is showing. */
    fun latestDialogTexts(): List<String> {
        val dialog: Dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return emptyList()
        return mutableListOf<String>().also { collectTexts(dialog.window!!.decorView, it) }
    }

    fun latestToast(): String? = ShadowToast.getTextOfLatestToast()

    /** The texts of every shown TextView (buttons included), in screen order. */
    fun MainActivity.shownTexts(): List<String> = mutableListOf<String>().also { collectTexts(window.decorView, it) }

    private fun collectTexts(view: View, into: MutableList<String>) {
        if (!view.isVisible) return
        if (view is TextView && view.text.isNotBlank()) into += view.text.toString()
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), into)
    }
}
