/*
 * Drives the add-funds flow end to end against the seeded backend, starting from a signed-in
 * dashboard: the amount sheet, the confirmation dialog, the three progress steps, the success
 * sheet and the wire instructions PDF preview. Helpers find views across the activity and its
 * dialogs, and idleWithClockUntil moves the looper clock so the pauses between steps pass. The
 * tests cover the app going to the background mid-flow, amount parsing and validation, a missing
 * active account failing step one, and a failing addendum that is shared and then retried.
 */
package com.albedor.addfunds

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.albedor.AppTest
import com.albedor.MainActivity
import com.albedor.R
import com.albedor.ui.addfunds.AddFundsFragment
import com.albedor.ui.addfunds.progress.AddFundsProgressEvent
import com.albedor.ui.addfunds.progress.AddFundsProgressViewModel
import com.albedor.ui.base.StateScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class AddFundsTest : AppTest() {

    /**
     * The nav host's primary navigation fragment is the destination on screen. The add-funds
     * sheets live in its child fragment manager, which is where the tests look them up and show
     * them.
     */
    private fun MainActivity.dashboard(): Fragment =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    private fun openAddFunds(): MainActivity = launchSignedIn().also {
        it.awaitDashboardLoaded()
        it.click(R.id.btn_add_funds)
        // Opening counts as done once the amount sheet's Next button is shown.
        idleUntil { isShown(it, R.id.btnNext) }
    }

    /**
     * find throws an AssertionError when no shown view has the id; runCatching turns that into
     * false.
     */
    private fun isShown(activity: MainActivity, id: Int) = runCatching { activity.find<View>(id) }.isSuccess

    private fun MainActivity.text(id: Int): String = find<TextView>(id).text.toString()

    /** Idles with the clock moving on, so the pauses between the progress steps pass. */
    private fun idleWithClockUntil(condition: () -> Boolean) = idleUntil(10_000) { advance(100); condition() }

    /**
     * Index 0, 1 and 2 pick the first, second and third progress step rows.
     */
    private fun MainActivity.step(index: Int): View = find<View>(listOf(R.id.progressItem1, R.id.progressItem2, R.id.progressItem3)[index])

    private fun confirm(activity: MainActivity, amount: String) {
        activity.type(R.id.amountInput, amount)
        activity.click(R.id.btnNext)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /** The PDF preview shows the wire instructions' single page. */
    private fun assertPreviewShowsOnePage(activity: MainActivity) {
        // The recycler may not exist yet or may have no adapter, so any error counts as not ready;
        // one item means one rendered page.
        idleUntil { runCatching { activity.find<RecyclerView>(R.id.pdfRecyclerView).adapter!!.itemCount == 1 }.getOrDefault(false) }
        // The preview must be the dialog fragment tagged WireInstructionsPdf, not merely some view
        // with the recycler's id.
        assertTrue(dialogFragments(activity.supportFragmentManager).any { it.tag == "WireInstructionsPdf" })
    }

    @Test
    fun `an amount confirmed from the dashboard runs the three steps and ends on the success sheet, done goes back`() {
        val activity = openAddFunds()
        // Typed with a dollar sign and a comma; the success sheet later shows the same $1,250.50.
        activity.type(R.id.amountInput, "$1,250.50")
        assertTrue(activity.find<View>(R.id.btnNext).isEnabled)
        activity.click(R.id.btnNext)
        assertTrue(latestDialogTexts().toString(), latestDialogTexts().containsAll(listOf("Confirm contribution", "Confirm", "Cancel")))
        assertTrue(latestDialogTexts().any { it.contains("contribute $1,250.50.") })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Notifying the fund manager", activity.step(0).findViewById<TextView>(R.id.stepTitle)!!.text.toString())

        // The steps finish while the app is in the background: the success sheet is there when it comes back.
        val progress = activity.dashboard().childFragmentManager.findFragmentByTag("AddFundsProgress")!!.getViewModel<AddFundsProgressViewModel>()
        sendToBackground()
        // An empty list means no exception reached the main thread uncaught while the steps ran
        // with the app stopped.
        assertEquals(emptyList<Throwable>(), crashesDuring {
            // The wait ends when the last replayed state carries the navigate-to-success event.
            idleWithClockUntil { (progress.state.replayCache.last() as StateScreen.DataState).event is AddFundsProgressEvent.NavigateToSuccess }
            idle()
        })
        bringToFront()
        idleWithClockUntil { isShown(activity, R.id.btnDone) }
        assertEquals("$1,250.50", activity.text(R.id.amountText))
        // The newest stored message is the contribution notice, and it has to name the user and
        // the amount.
        val message = backend.table("messages").last()
        assertEquals("Contribution", message["type"].asString)
        assertTrue(message["message"].asString, message["message"].asString.contains("Jane") && message["message"].asString.contains("$1,250.50"))
        assertEquals(501, backend.table("contribution_addenda").single()["accountId"].asInt)

        activity.click(R.id.btnViewWireInstructions)
        assertPreviewShowsOnePage(activity)
        activity.click(R.id.btnClose)

        activity.click(R.id.btnDone)
        assertEquals(R.id.dashboardFragment, activity.currentDestination())
        // No dialog fragment is left showing, so Done closed the add-funds sheets as well as the
        // success sheet.
        assertTrue(dialogFragments(activity.supportFragmentManager).isEmpty())
    }

    @Test
    fun `the wire instructions open from the amount sheet, also when they arrive in the background, and a failed download shows its error`() {
        val activity = openAddFunds()
        // performClick runs without idling, so the PDF download is still in flight when the app
        // goes to the background.
        activity.find<View>(R.id.btnViewWireInstructions).performClick()
        sendToBackground()
        assertEquals(emptyList<Throwable>(), crashesDuring { idle() })
        bringToFront()
        assertPreviewShowsOnePage(activity)
        activity.click(R.id.btnClose)

        // With this person's accounts removed, the next wire instructions download fails.
        backend.table("accounts").removeIf { it["personId"].asString == "p-1001" }
        activity.click(R.id.btnViewWireInstructions)
        idleUntil { isShown(activity, R.id.errorText) }
        assertEquals("Could not load the wire instructions. Please try again.", activity.text(R.id.errorText))
    }

    @Test
    fun `amounts take dollar signs and commas, zero or empty is refused, and a nudge prefills the amount`() {
        val activity = openAddFunds()
        val next = activity.find<View>(R.id.btnNext)
        // Each input is also the assertion message, so a failure names the text that broke.
        for ((text, valid) in listOf("" to false, "0" to false, "$0.00" to false, "1,000" to true, "$25" to true)) {
            activity.type(R.id.amountInput, text)
            assertEquals(text, valid, next.isEnabled)
        }
        // performClick runs the listener even on a disabled view, so this reaches the amount check
        // and its error text.
        activity.type(R.id.amountInput, "0")
        next.performClick()
        idle(100)
        assertEquals("Please enter an amount greater than zero.", activity.text(R.id.errorText))
        activity.click(R.id.btnClose)

        // The nudge amount is in cents: 500000 cents fills the field with 5000 and shows up as
        // $5,000.00 in the confirmation.
        AddFundsFragment.newInstance(500_000).show(activity.dashboard().childFragmentManager, "AddFundsBottomSheet")
        idle()
        assertEquals("5000", activity.text(R.id.amountInput))
        activity.click(R.id.btnNext)
        assertTrue(latestDialogTexts().any { it.contains("$5,000.00") })
    }

    @Test
    fun `without an active account step one fails with its message, and the details and cancel work`() {
        val activity = openAddFunds()
        // An empty active account id makes step one fail before any contribution message is sent.
        securePreferences.saveActiveAccountId("")
        confirm(activity, "100")

        idleWithClockUntil { isShown(activity, R.id.errorActionsContainer) }
        assertEquals("No active account found. Please select an account.", activity.step(0).findViewById<TextView>(R.id.stepErrorMessage)!!.text.toString())
        // Step two never started, so it still shows its pending icon.
        assertTrue(activity.step(1).findViewById<View>(R.id.pendingIcon)!!.isShown)
        assertTrue(backend.table("messages").none { it["type"].asString == "Contribution" })

        activity.click(R.id.btnViewDetails)
        assertTrue(latestDialogTexts().toString(), latestDialogTexts().containsAll(listOf("Error Details",
            "Step 1 - Notifying Fund Manager:\nNo active account found. Please select an account.")))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        activity.click(R.id.btnCancel)
        assertFalse(isShown(activity, R.id.errorActionsContainer))
    }

    @Test
    fun `a failing addendum shows its error, can be shared, and Retry then reaches the success sheet`() {
        val activity = openAddFunds()
        // 999 lets step one pass but makes step two fail with an HTTP 404 and no addendum row.
        securePreferences.saveActiveAccountId("999")
        confirm(activity, "300")

        idleWithClockUntil { isShown(activity, R.id.errorActionsContainer) }
        assertTrue(activity.step(0).findViewById<View>(R.id.successIcon)!!.isShown)
        val error = activity.step(1).findViewById<TextView>(R.id.stepErrorMessage)!!.text.toString()
        assertTrue(error, error.startsWith("HTTP 404"))
        assertTrue(backend.table("contribution_addenda").isEmpty())

        activity.click(R.id.btnShareError)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent in EXTRA_INTENT; its text is the step label, a
        // newline, then the error.
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("Step 2 - Generating DocuSign Package:\n$error", shared.getStringExtra(Intent.EXTRA_TEXT))

        // Once a working account is saved again, Retry carries the flow through to the success
        // sheet and a single addendum.
        securePreferences.saveActiveAccountId("501")
        activity.click(R.id.btnRetry)
        idleWithClockUntil { isShown(activity, R.id.btnDone) }
        assertEquals("$300.00", activity.text(R.id.amountText))
        assertEquals(501, backend.table("contribution_addenda").single()["accountId"].asInt)
    }
}
