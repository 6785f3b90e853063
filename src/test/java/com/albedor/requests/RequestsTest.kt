/*
 * Covers the requests tab: listing and paging withdrawal requests, creating one through the
 * new-request bottom sheet, the detail sheet, form validation and server errors. Tests sign in,
 * switch to the requests destination and wait until the RecyclerView has rows or the empty state
 * shows. Some states cannot be reached from the UI, such as a date before the picker's minimum or
 * a submit with no date. For those, the test reaches NewRequestViewModel through the sheet's lazy
 * delegate, sends intents or state changes, and idles so the sheet renders the result.
 */
package com.albedor.requests

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.albedor.AppTest
import com.albedor.MainActivity
import com.albedor.R
import com.albedor.extension.minimumWithdrawalDate
import com.albedor.ui.requests.RequestsAdapter
import com.albedor.ui.requests.newrequest.NewRequestIntent
import com.albedor.ui.requests.newrequest.NewRequestViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class RequestsTest : AppTest() {

    private fun openRequests(email: String = "jane@example.com"): MainActivity {
        val activity = launchSignedIn(email)
        activity.click(R.id.requestsFragment)
        // Waiting for either rows or the empty state covers accounts both with and without
        // requests.
        idleUntil {
            activity.currentDestination() == R.id.requestsFragment &&
                (activity.list().adapter!!.itemCount > 0 || runCatching { activity.find<View>(R.id.emptyStateContainer) }.isSuccess)
        }
        return activity
    }

    /** The row at this adapter position, scrolled on screen. */
    private fun RecyclerView.row(position: Int): View {
        // Off-screen positions have no view holder, so the row is scrolled into view and laid out
        // before it is looked up.
        scrollToPosition(position)
        idle(100)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun MainActivity.list(): RecyclerView = findViewById<RecyclerView>(R.id.recyclerView)!!

    private fun MainActivity.requestsFragment(): Fragment =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    /** The new-request sheet's view model (the form's rules that the picker and the button keep a person from reaching). */
    private fun MainActivity.newRequestViewModel(): NewRequestViewModel {
        val sheet = requestsFragment().childFragmentManager.findFragmentByTag("NewRequestBottomSheet")!!
        // The view model sits behind a Kotlin property delegate whose backing field is named
        // viewModel$delegate; reading its value returns the sheet's own instance.
        val delegate = sheet.javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }
        return (delegate.get(sheet) as Lazy<*>).value as NewRequestViewModel
    }

    /**
     * Walks the view tree depth first and keeps visible, non-blank texts in layout order, so a
     * row's content can be compared as one list.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOfNotNull(view.text.toString().takeIf { view.isShown && it.isNotBlank() })
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun MainActivity.text(id: Int): String = find<TextView>(id).text.toString()

    /**
     * A failed find here stands for a view that is absent or not shown.
     */
    private fun isShown(activity: MainActivity, id: Int) = runCatching { activity.find<View>(id) }.isSuccess

    private fun pullToRefresh(layout: SwipeRefreshLayout) {
        // mListener is private in SwipeRefreshLayout, so calling it through reflection runs a
        // refresh without a gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /**
     * Uses the same month, two-digit day and year pattern as the rows and the date field.
     */
    private fun display(calendar: Calendar) = SimpleDateFormat("MMM dd, yyyy", Locale.US).format(calendar.time)

    @Test
    fun `the tab lists the active account's requests newest first, loads the next page at the end and refreshes on pull`() {
        val activity = openRequests()
        val list = activity.list()

        // The first page holds 10 requests.
        assertEquals(10, list.adapter!!.itemCount)
        val first = list.getChildAt(0)
        assertEquals(listOf("$1,800.00", "NEW", "Withdrawal date", "Dec 15, 2025", "Submitted", "Dec 03, 2025", "Home renovation"), texts(first))
        val badge = first.findViewById<TextView>(R.id.statusBadge)!!
        // The status colour is checked as the badge's ColorDrawable background.
        assertEquals(ContextCompat.getColor(activity, R.color.status_new), (badge.background as ColorDrawable).color)
        assertEquals(listOf("$5,000.00", "PENDING"), texts(list.getChildAt(1)).take(2))

        list.scrollToPosition(9)
        // Scrolling to the last of the 10 rows loads the next page, giving 12; scrolling to the
        // new end afterwards adds nothing more.
        idleUntil { list.adapter!!.itemCount == 12 }
        list.scrollToPosition(11)
        idle()
        assertEquals(12, list.adapter!!.itemCount)

        // The copy has a later dateAdd, so it sorts first, and its 4200 cents should show as
        // $42.00.
        backend.table("withdrawals").add(backend.table("withdrawals").first().deepCopy().apply {
            addProperty("id", "wr-9999"); addProperty("amount", 4200); addProperty("dateAdd", "2026-01-01T08:00:00")
        })
        list.row(0)
        pullToRefresh(activity.find(R.id.swipeRefresh))
        // A refresh reloads only the first page, so the count drops back to 10 with the new
        // request on top.
        idleUntil { list.adapter!!.itemCount == 10 && (list.adapter as RequestsAdapter).currentList[0].id == "wr-9999" }
        assertEquals("$42.00", texts(list.row(0)).first())
        assertEquals("Requests refreshed", latestToast())
    }

    @Test
    fun `a new request from the empty state is sent with its date, tells the fund manager and appears in the list`() {
        // Removing all of this person's requests brings up the empty state with its own button for
        // a first request.
        backend.table("withdrawals").removeIf { it["personId"].asString == "p-1001" }
        val activity = openRequests()
        assertTrue(activity.shownTexts().containsAll(listOf("No requests yet", "Make a withdrawal request")))

        activity.click(R.id.btnMakeWithdrawalRequest)
        val minimum = Calendar.getInstance().apply { time = minimumWithdrawalDate }
        // The date field starts at the minimum withdrawal date, and submit stays disabled until an
        // amount is entered.
        assertEquals(display(minimum), activity.text(R.id.dateInput))
        assertFalse(activity.find<View>(R.id.submitButton).isEnabled)

        activity.type(R.id.amountInput, "2500.50")
        activity.type(R.id.commentInput, "New roof")
        activity.click(R.id.dateInput)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The picker cannot go below the same minimum.
        assertEquals(minimum.timeInMillis, picker.datePicker.minDate)
        // Three days past the minimum is a valid date to pick.
        val chosen = (minimum.clone() as Calendar).apply { add(Calendar.DAY_OF_YEAR, 3) }
        picker.updateDate(chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(100)
        assertEquals(display(chosen), activity.text(R.id.dateInput))

        val submit = activity.find<TextView>(R.id.submitButton)
        submit.performClick()
        // These checks run before any idling, so they see the button while the request is still
        // being sent.
        assertFalse("the button stays disabled while sending", submit.isEnabled)
        assertEquals("Submitting…", submit.text.toString())

        idleUntil { !isShown(activity, R.id.amountInput) && activity.list().adapter!!.itemCount == 1 }
        assertTrue(ShadowToast.showedToast("Withdrawal request submitted successfully"))
        val stored = backend.table("withdrawals").last()
        // 2500.50 dollars is stored as 250050 cents.
        assertEquals(250050L, stored["amount"].asLong)
        assertEquals("NEW", stored["status"].asString)
        assertEquals(501, stored["accountId"].asInt)
        assertEquals("New roof", stored["comment"].asString)
        // The withdrawal date is sent as a plain yyyy-MM-dd date.
        assertEquals(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(chosen.time), stored["dateWithdraw"].asString)
        val message = backend.table("messages").last()
        assertEquals("WITHDRAWAL", message["type"].asString)
        // The message to the fund manager names the person and gives the amount with two decimals
        // and no grouping.
        assertTrue(message["message"].asString, message["message"].asString.contains("Jane") && message["message"].asString.contains("$2500.50"))
        idle()
        assertEquals(listOf("$2,500.50", "NEW", "Withdrawal date", display(chosen)), texts(activity.list().row(0)).take(4))
    }

    @Test
    fun `tapping a request shows its detail, with only the comments it has, until closed`() {
        val activity = openRequests()

        activity.list().row(0).performClick()
        idle()
        assertEquals("New", activity.text(R.id.statusText))
        assertEquals("$1,800.00", activity.text(R.id.amountText))
        assertEquals("Jane Investor Individual", activity.text(R.id.accountText))
        assertEquals("Dec 15, 2025", activity.text(R.id.withdrawalDateText))
        assertEquals("Dec 03, 2025", activity.text(R.id.createdDateText))
        assertEquals("Home renovation", activity.text(R.id.userCommentText))
        assertFalse(isShown(activity, R.id.adminCommentCard))

        activity.click(R.id.btnClose)
        assertFalse(isShown(activity, R.id.statusText))

        activity.list().row(2).performClick()
        idle()
        assertEquals("Executed", activity.text(R.id.statusText))
        assertEquals("Wired on Oct 15", activity.text(R.id.adminCommentText))
        assertFalse(isShown(activity, R.id.userCommentCard))
    }

    @Test
    fun `the amount must be from $1 to $1,000,000 and the date on or after the minimum`() {
        val activity = openRequests()
        activity.click(R.id.btnAddRequest)
        val submit = activity.find<View>(R.id.submitButton)

        // 0.99 is below the $1 floor, grouped 1,000,000.00 is allowed, 1000000.01 is over the cap
        // and empty fails; the list ends on 250 so the amount stays valid for the steps below.
        for ((amount, valid) in listOf("0.99" to false, "1" to true, "1,000,000.00" to true, "1000000.01" to false, "" to false, "250" to true)) {
            activity.type(R.id.amountInput, amount)
            assertEquals(amount, valid, submit.isEnabled)
        }

        val viewModel = activity.newRequestViewModel()
        val dayBefore = Calendar.getInstance().apply { time = minimumWithdrawalDate; add(Calendar.DAY_OF_YEAR, -1) }
        // The picker's minDate would block this date, so it is set through the view model instead.
        viewModel.handleIntent(NewRequestIntent.DateSelected(dayBefore.time))
        idle(100)
        assertFalse(submit.isEnabled)
        viewModel.handleIntent(NewRequestIntent.SubmitRequest)
        idle(100)
        // Submitting while the form is invalid shows the required-fields toast and sends nothing.
        assertEquals("Please fill in all required fields", latestToast())

        // A valid form with no date cannot be reached from the UI; it is forced here to reach the
        // missing-date check on submit.
        viewModel.updateState { copy(selectedDate = null, isDateValid = true, isFormValid = true) }
        idle(100)
        activity.click(R.id.submitButton)
        assertEquals("Please select a withdrawal date", latestToast())
        // 250 dollars would be stored as 25000 cents, and neither attempt stored it.
        assertTrue(backend.table("withdrawals").none { it["amount"].asLong == 25000L })
    }

    @Test
    fun `server errors show their messages and keep the form open`() {
        val activity = launchSignedIn()
        activity.awaitDashboardLoaded()
        val jane = backend.table("people").first { it["id"].asString == "p-1001" }
        // A non-numeric active account id makes the backend's request calls fail with a server
        // error.
        jane.addProperty("activeAccountId", "corrupt")
        activity.click(R.id.requestsFragment)
        idleUntil { isShown(activity, R.id.emptyStateContainer) }
        assertTrue(ShadowToast.showedToast("Server error. Please try again later."))
        // Two toasts appear: the generic server error, and then the screen's own message, which is
        // shown last.
        assertEquals("Could not load your requests. Pull down to try again.", latestToast())

        activity.click(R.id.btnMakeWithdrawalRequest)
        activity.type(R.id.amountInput, "100")
        // Toasts are cleared so the count of two below belongs to this submit only.
        ShadowToast.reset()
        activity.click(R.id.submitButton)
        idleUntil { ShadowToast.shownToastCount() == 2 }
        assertTrue(ShadowToast.showedToast("Server error. Please try again later."))
        assertEquals("Your request could not be submitted. Please check it and try again.", latestToast())

        jane.remove("activeAccountId")
        // With no active account and no accounts left, the submit gets a different refusal,
        // reported as an invalid request, and the form stays open.
        backend.table("accounts").removeIf { it["personId"].asString == "p-1001" }
        activity.click(R.id.submitButton)
        idleUntil { ShadowToast.showedToast("Invalid request. Please check your input.") }
        assertTrue(isShown(activity, R.id.amountInput))
        // 100 dollars is 10000 cents, and no failed attempt stored it.
        assertTrue(backend.table("withdrawals").none { it["amount"].asLong == 10000L })
    }
}
