/*
 * Drives MainActivity's dashboard under Robolectric against the in-memory backend tables, and
 * works out each expected figure from the same rows the backend serves. The helpers read rows by
 * account and type. They turn a row's monthsAgo into a YearMonth counted back from now, render
 * cents as US-dollar text, and take the row with the smallest monthsAgo as the newest. Each test
 * signs in and waits until the balance card leaves its "-" placeholder. It then taps, pulls to
 * refresh or edits backend tables, and reads the card texts again. Reflection reaches
 * SwipeRefreshLayout's listener and the chart view's data points, because neither has a public
 * accessor.
 */
package com.albedor.dashboard

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.albedor.AppTest
import com.albedor.MainActivity
import com.albedor.R
import com.albedor.ui.addfunds.AddFundsFragment
import com.albedor.ui.calculator.CalculatorBottomSheet
import com.albedor.ui.dashboard.DashboardEvent
import com.albedor.ui.dashboard.DashboardFragment
import com.albedor.ui.dashboard.DashboardViewModel
import com.albedor.ui.dashboard.DetailedChartBottomSheet
import com.albedor.ui.dashboard.MonthBalance
import com.albedor.ui.dashboard.SimpleLineChartView
import com.albedor.ui.referral.ReferralFragment
import com.albedor.util.MotivationalCardService
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal
import java.text.NumberFormat
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

/** The dashboard's jobs through MainActivity and the backend in stubs/. */
class DashboardTest : AppTest() {

    /**
     * A null type keeps every row of the account. Otherwise only rows whose "type" matches are
     * kept. The tests pass "D", "C" and "W" for the distribution, contribution and withdrawal
     * cards.
     */
    private fun rows(table: String, accountId: Int, type: String? = null) =
        backend.table(table).filter { it["accountId"].asInt == accountId && (type == null || it["type"].asString == type) }

    /**
     * monthsAgo 0 is the current month. In March, monthsAgo 3 gives December of the previous year,
     * so rows near a year boundary move between the YTD and last-year sums as the clock moves.
     */
    private fun JsonObject.month(): YearMonth = YearMonth.now().minusMonths(this["monthsAgo"].asLong)
    /**
     * Amounts are whole cents.
     */
    private fun JsonObject.cents(): Long = this["amount"].asLong
    /**
     * valueOf(cents, 2) moves the point two places left, so 123456 becomes 1234.56 and formats as
     * "$1,234.56".
     */
    private fun dollars(cents: Long): String = NumberFormat.getCurrencyInstance(Locale.US).format(BigDecimal.valueOf(cents, 2))
    /**
     * The smallest monthsAgo is the most recent row. minBy throws on an empty list, so each caller
     * needs at least one matching row.
     */
    private fun latest(rows: List<JsonObject>) = rows.minBy { it["monthsAgo"].asInt }

    /**
     * single() fails unless the nav host holds exactly one DashboardFragment among its child
     * fragments.
     */
    private fun MainActivity.dashboard(): DashboardFragment =
        supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()

    /** Title, amount and subtitle of a figure card. */
    private fun MainActivity.card(id: Int): List<String> = find<View>(id).let { card ->
        listOf(R.id.tv_title, R.id.tv_amount, R.id.tv_subtitle).map { card.requireViewById<TextView>(it).text.toString() }
    }

    /**
     * Clicks the card's first child rather than the card view, then idles 100 ms so the click's
     * effects are bound before the card is read.
     */
    private fun MainActivity.tapCard(id: Int) {
        (find<ViewGroup>(id)).getChildAt(0).performClick()
        idle(100)
    }

    /**
     * The balance amount reads "-" until data arrives, so any other text means the first load has
     * finished binding.
     */
    private fun MainActivity.signedInDashboardLoaded(): MainActivity = apply {
        idleUntil { card(R.id.balance_card)[1] != "-" }
    }

    /**
     * Calls the refresh listener directly, as a swipe would. With waitForLoad false it only idles
     * the fixed 300 ms; the failing-endpoint test uses this and checks the outcome itself.
     */
    private fun MainActivity.pullToRefresh(waitForLoad: Boolean = true) {
        val layout = find<SwipeRefreshLayout>(R.id.swipe_refresh)
        // mListener is a private field of SwipeRefreshLayout, so it is read by reflection with
        // isAccessible set.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle(300)
        if (waitForLoad) idleUntil { !layout.isRefreshing }
    }

    @Test
    fun `figures come from the active account, years are summed from month profits, and pull to refresh reloads`() {
        val activity = launchSignedIn().signedInDashboardLoaded()
        // Account 501's distribution rows. The total, YTD, last-year and last-distribution
        // expectations below are all derived from this list.
        val d = rows("activities", 501, "D")
        val thisYear = YearMonth.now().year

        // The balance card is expected to show the newest month_balances row, not a sum.
        assertEquals(dollars(latest(rows("month_balances", 501)).cents()), activity.card(R.id.balance_card)[1])
        assertEquals(dollars(d.sumOf { it.cents() }), activity.card(R.id.total_distributions_card)[1])
        // YTD sums only rows whose month is in the current calendar year, and the subtitle is that
        // year in parentheses. In January, a row with monthsAgo 1 counts toward Last Year instead.
        assertEquals(listOf("YTD Distributions", dollars(d.filter { it.month().year == thisYear }.sumOf { it.cents() }), "($thisYear)"),
            activity.card(R.id.ytd_distributions_card))
        assertEquals(listOf("Last Year", dollars(d.filter { it.month().year == thisYear - 1 }.sumOf { it.cents() }), "(${thisYear - 1})"),
            activity.card(R.id.last_year_card))
        val monthFormat = DateTimeFormatter.ofPattern("MMM yyyy", Locale.US)
        assertEquals(listOf("Last Distribution", dollars(latest(d).cents()), "(${YearMonth.now().format(monthFormat)})"),
            activity.card(R.id.last_distribution_card))
        // The newest contribution row. Its month is rendered at day 10 in "MMM dd, yyyy" form,
        // e.g. "Mar 10, 2025".
        val contribution = latest(rows("activities", 501, "C"))
        val dayFormat = DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US)
        assertEquals(listOf("Last Contribution", dollars(contribution.cents()), contribution.month().atDay(10).format(dayFormat)),
            activity.card(R.id.last_contribution_card))
        assertEquals(dollars(latest(rows("activities", 501, "W")).cents()), activity.card(R.id.last_withdrawal_card)[1])
        // Member-since is a fixed backend date for account 501. Account 502 expects "Jul 01,
        // 2022".
        assertEquals("Mar 15, 2021", activity.find<View>(R.id.member_since_card).requireViewById<TextView>(R.id.tv_value).text.toString())
        // With no tag set, the account button shows "ACC-" followed by the account id.
        assertEquals("ACC-501", activity.find<TextView>(R.id.btn_account_selector).text.toString())

        // A new distribution this month: the refresh shows the new total.
        backend.table("activities").add(JsonObject().apply {
            // monthsAgo 0 puts the row in the current month. 100_000 cents adds $1,000.00.
            addProperty("accountId", 501); addProperty("type", "D"); addProperty("monthsAgo", 0); addProperty("day", 1); addProperty("amount", 100_000)
        })
        activity.pullToRefresh()
        // d was captured before the add, so its sum plus 100_000 is the total expected after the
        // reload.
        assertEquals(dollars(d.sumOf { it.cents() } + 100_000), activity.card(R.id.total_distributions_card)[1])
    }

    @Test
    fun `the last distribution card toggles daily earnings and a figure tap copies its text`() {
        val activity = launchSignedIn().signedInDashboardLoaded()
        // The newest distribution in cents. The toggled card divides it by 30.5 after converting
        // to dollars.
        val last = latest(rows("activities", 501, "D")).cents()

        activity.tapCard(R.id.last_distribution_card)
        // Example: 61,000 cents is 610.00 dollars, and 610.00 / 30.5 gives "$20.00". "%,.2f" adds
        // grouping separators and two decimals.
        assertEquals(listOf("Daily Earnings", "$" + String.format("%,.2f", last / 100.0 / 30.5), "(approx. per day)"),
            activity.card(R.id.last_distribution_card))
        // A second tap toggles the card back to its distribution title.
        activity.tapCard(R.id.last_distribution_card)
        assertEquals("Last Distribution", activity.card(R.id.last_distribution_card)[0])

        activity.tapCard(R.id.total_distributions_card)
        // primaryClip must be non-null; the copied text must equal the amount line exactly as
        // displayed.
        val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(activity.card(R.id.total_distributions_card)[1], clip.getItemAt(0).text.toString())
        assertEquals("Copied to clipboard", latestToast())
    }

    @Test
    fun `the chart previews show the last twelve months and a tap opens the full table newest first`() {
        val activity = launchSignedIn().signedInDashboardLoaded()
        // Sorted by ascending monthsAgo, so the list runs newest first, matching the detail
        // table's order.
        val balances = rows("month_balances", 501).sortedBy { it["monthsAgo"].asInt }

        // dataPoints is private in SimpleLineChartView and is read by reflection; the cast assumes
        // it holds MonthBalance items.
        @Suppress("UNCHECKED_CAST")
        val preview = SimpleLineChartView::class.java.getDeclaredField("dataPoints").apply { isAccessible = true }
            .get(activity.find(R.id.balance_chart_preview)) as List<MonthBalance>
        // take(12) keeps the twelve newest months, and reversed() orders them oldest to newest,
        // which is the order the preview is expected to plot.
        assertEquals(balances.take(12).reversed().map { it.cents() }, preview.map { it.amount })

        activity.click(R.id.card_balance_chart)
        // The sheet is looked up by tag on the dashboard's child fragment manager, so it can be
        // dismissed directly at the end.
        val sheet = activity.dashboard().childFragmentManager.findFragmentByTag("BalanceChartBottomSheet") as DetailedChartBottomSheet
        assertEquals("Balance History", activity.find<TextView>(R.id.text_title).text.toString())
        val table = activity.find<RecyclerView>(R.id.recycler_view_data)
        // The detail table holds every balance row, not only the twelve shown in the preview.
        assertEquals(balances.size, table.adapter!!.itemCount)
        val first = table.getChildAt(0)
        // The first bound row is the current month with the newest amount, which shows the table
        // is newest first.
        assertEquals(YearMonth.now().format(DateTimeFormatter.ofPattern("MMM yyyy", Locale.US)), first.requireViewById<TextView>(R.id.text_date).text.toString())
        assertEquals(dollars(balances.first().cents()), first.requireViewById<TextView>(R.id.text_amount).text.toString())
        sheet.dismiss()
        idle(100)

        activity.click(R.id.card_distributions_chart)
        assertEquals("Monthly Distributions", activity.find<TextView>(R.id.text_title).text.toString())
        // The distributions table has one row per distribution row of account 501.
        assertEquals(rows("activities", 501, "D").size, activity.find<RecyclerView>(R.id.recycler_view_data).adapter!!.itemCount)
    }

    @Test
    fun `a chart or account sheet open when the screen is recreated neither crashes nor shows an empty account list`() {
        var activity = launchSignedIn().signedInDashboardLoaded()
        // The chart sheet is left open across the recreation.
        activity.click(R.id.card_balance_chart)
        activity = recreate()
        assertEquals(R.id.dashboardFragment, activity.currentDestination())

        activity.click(R.id.btn_account_selector)
        activity = recreate()
        // find throws when the view is absent, so isFailure asserts that the recreated account
        // picker does not show its no-accounts layout.
        assertTrue("a recreated picker shows no accounts", runCatching { activity.find<View>(R.id.layout_no_accounts) }.isFailure)
    }

    @Test
    fun `switching account switches it on the backend and reloads every figure, hiding a card without data`() {
        val activity = launchSignedIn().signedInDashboardLoaded()
        assertEquals(View.VISIBLE, activity.find<View>(R.id.last_withdrawal_card).visibility)

        activity.click(R.id.btn_account_selector)
        val list = activity.find<RecyclerView>(R.id.recycler_accounts)
        // The signed-in person has exactly two accounts. The selected icon marks only the first
        // row, which is the active 501.
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, list.getChildAt(0).requireViewById<View>(R.id.icon_selected).visibility)
        assertEquals(View.GONE, list.getChildAt(1).requireViewById<View>(R.id.icon_selected).visibility)
        list.getChildAt(1).performClick()
        // Two waits: the button switches to ACC-502 first, then the balance must match account
        // 502's newest month balance.
        idleUntil { activity.find<TextView>(R.id.btn_account_selector).text.toString() == "ACC-502" }
        idleUntil { activity.card(R.id.balance_card)[1] == dollars(latest(rows("month_balances", 502)).cents()) }

        // The switch is stored in two places: the backend person's activeAccountId as a number,
        // and securePreferences as the string "502".
        assertEquals(502, backend.table("people").first { it["id"].asString == "p-1001" }["activeAccountId"].asInt)
        assertEquals("502", securePreferences.getActiveAccountId())
        assertEquals(dollars(rows("activities", 502, "D").sumOf { it.cents() }), activity.card(R.id.total_distributions_card)[1])
        assertEquals("Jul 01, 2022", activity.find<View>(R.id.member_since_card).requireViewById<TextView>(R.id.tv_value).text.toString())
        // Account 502 has contributions but has never had a withdrawal.
        assertEquals(View.VISIBLE, activity.find<View>(R.id.last_contribution_card).visibility)
        // isShown is false when the view or any of its ancestors is not visible, so this holds
        // however the card is hidden.
        assertFalse(activity.requireViewById<View>(R.id.last_withdrawal_card).isShown)
    }

    @Test
    fun `a tag is cut at 15 characters, shows on the account button, and a blank tag removes it`() {
        val activity = launchSignedIn().signedInDashboardLoaded()

        // Opens the account picker and taps the given button on the first account row. It then
        // types into the dialog's EditText, confirms, closes the picker and pulls to refresh, so
        // the button label is re-read after a reload.
        fun editTag(text: String, buttonId: Int) {
            activity.click(R.id.btn_account_selector)
            activity.find<RecyclerView>(R.id.recycler_accounts).getChildAt(0).requireViewById<View>(buttonId).performClick()
            idle(100)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            // Walks the dialog's views breadth-first: each step of the sequence is the next level
            // of children, and ifEmpty { null } ends it at the leaves. The first EditText found is
            // used.
            val input = generateSequence(listOf(dialog.window!!.decorView)) { views ->
                views.flatMap { v -> if (v is ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() }.ifEmpty { null }
            }.flatten().filterIsInstance<EditText>().first()
            input.setText(text)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            idle(100)
            activity.find<View>(R.id.btn_close).performClick()
            idle(100)
            activity.pullToRefresh()
        }

        editTag("Retirement savings fund", R.id.btn_add_tag)
        // "Retirement savings fund" has 23 characters; its first 15 are "Retirement savi".
        assertEquals("Retirement savi", securePreferences.getAccountTag("501"))
        // A tagged label adds a line break and the tag in parentheses after the account id.
        assertEquals("ACC-501\n(Retirement savi)", activity.find<TextView>(R.id.btn_account_selector).text.toString())

        // A whitespace-only tag entered through the tag chip removes the tag, and the label
        // returns to the bare id.
        editTag("   ", R.id.chip_tag)
        assertEquals("ACC-501", activity.find<TextView>(R.id.btn_account_selector).text.toString())
    }

    @Test
    fun `the nudges open add funds, the calculator and referral, and a dismissed one stays hidden until two opens`() {
        val activity = launchSignedIn().signedInDashboardLoaded()
        // The dashboard's child fragment manager is captured once; every nudge sheet is looked up
        // in it by tag.
        val children = activity.dashboard().childFragmentManager

        activity.tapCard(R.id.nudge_boost_income)
        // The cast to AddFundsFragment already fails when no fragment has that tag; assertNotNull
        // only documents the intent.
        assertNotNull(children.findFragmentByTag("AddFundsBottomSheet") as AddFundsFragment)
        (children.findFragmentByTag("AddFundsBottomSheet") as AddFundsFragment).dismiss()
        idle(100)
        // A suggested amount with cents reaches the amount sheet to the cent.
        activity.dashboard().getViewModel<DashboardViewModel>().sendEvent(DashboardEvent.NavigateToContributionFlowWithAmount(19.99))
        idle(100)
        assertEquals(1999L, (children.findFragmentByTag("AddFundsBottomSheet") as AddFundsFragment).requireArguments().getLong("suggested_amount"))
        (children.findFragmentByTag("AddFundsBottomSheet") as AddFundsFragment).dismiss()
        activity.tapCard(R.id.nudge_projection)
        assertNotNull(children.findFragmentByTag("CalculatorBottomSheet") as CalculatorBottomSheet)
        (children.findFragmentByTag("CalculatorBottomSheet") as CalculatorBottomSheet).dismiss()
        activity.tapCard(R.id.nudge_refer_friend)
        assertNotNull(children.findFragmentByTag("ReferralBottomSheet") as ReferralFragment)
        (children.findFragmentByTag("ReferralBottomSheet") as ReferralFragment).dismiss()
        idle(100)

        // Dismissing hides the boost card at once; the refresh then checks it stays hidden while
        // the referral nudge is still shown.
        activity.find<View>(R.id.nudge_boost_income).requireViewById<View>(R.id.btn_dismiss).performClick()
        idle(100)
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.nudge_boost_income).visibility)
        activity.pullToRefresh()
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.nudge_boost_income).visibility)
        assertTrue(activity.requireViewById<View>(R.id.nudge_refer_friend).isShown)

        // The rule: back after two app opens, or once two days have passed.
        val service: MotivationalCardService = GlobalContext.get().get()
        // After a dismissal, one app open is not enough; the second makes the card eligible again.
        service.incrementAppOpenCount()
        assertFalse(service.shouldShowBoostIncomeCard)
        service.incrementAppOpenCount()
        assertTrue(service.shouldShowBoostIncomeCard)
        // Dismisses once more and then backdates the stored dismissal by 49 hours, just past two
        // days. A new MotivationalCardService reads the preferences afresh; commit() writes
        // synchronously, so the write is in place before it reads.
        service.dismissCard(com.albedor.util.NudgeType.BOOST_INCOME)
        activity.getSharedPreferences("motivational_card_prefs", Context.MODE_PRIVATE).edit()
            .putLong("boost_income_dismissed_date", Date().time - 49 * 3600_000L).commit()
        assertTrue(MotivationalCardService(activity).shouldShowBoostIncomeCard)
    }

    @Test
    fun `a failing endpoint shows the error dialog and the app keeps running, a 401 is silent`() {
        // A broken month-balances row makes the backend answer 500.
        backend.table("month_balances").add(JsonObject().apply { addProperty("accountId", 501); addProperty("monthsAgo", "x") })
        // crashesDuring collects throwables raised inside the block; the final assert requires
        // that there are none.
        val crashes = crashesDuring {
            val activity = launchSignedIn()
            idleUntil { latestDialogTexts().any { it.startsWith("Error loading dashboard data") } }
            assertTrue(latestDialogTexts().contains("Error"))
            assertEquals(R.id.dashboardFragment, activity.currentDestination())
            // The balance stays at its "-" placeholder when the load fails.
            assertEquals("-", activity.card(R.id.balance_card)[1])
            ShadowDialog.getLatestDialog().dismiss()
            // Resetting ShadowDialog means later latestDialogTexts calls see only dialogs raised
            // after this point.
            ShadowDialog.reset()

            // With the broken row gone, the only remaining failure is authorization: expired
            // access tokens and no refresh tokens make the reload answer 401.
            backend.table("month_balances").removeIf { it["monthsAgo"].asString == "x" }
            backend.expireAccessTokens()
            backend.refreshTokens.clear()
            activity.pullToRefresh(waitForLoad = false)
            idle(1000)
            // No new load-error dialog appears, and the activity is not finishing.
            assertTrue(latestDialogTexts().none { it.startsWith("Error loading dashboard data") })
            assertFalse(activity.isFinishing)
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
