/*
 * Exercises the income calculator bottom sheet from a signed-in dashboard. Expected values come
 * from the app's own ROICalculator nudge and IncomeProjectionCalculator, fed the latest seeded
 * balance and distribution read from the backend, and are compared with the texts, slider, chart
 * and projection table on screen. One test edits the seeded rows and fires the dashboard refresh
 * so the nudge's suggestion exceeds the slider's top.
 */
package com.albedor.calculator

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.albedor.AppTest
import com.albedor.MainActivity
import com.albedor.R
import com.albedor.ui.calculator.CalculatorBottomSheet
import com.albedor.ui.calculator.ContributionFrequency
import com.albedor.ui.calculator.IncomeProjectionCalculator
import com.albedor.ui.dashboard.DashboardFragment
import com.albedor.util.ROICalculator
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.slider.Slider
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.ceil

/** The income calculator and its projection table, opened from the dashboard. */
class CalculatorTest : AppTest() {

    /**
     * Amount of the most recent row for account 501, the smallest monthsAgo winning, optionally of
     * one activity type; minBy throws if no row matches.
     */
    private fun latest(table: String, type: String? = null): Long = backend.table(table)
        .filter { it["accountId"].asInt == 501 && (type == null || it["type"].asString == type) }
        .minBy { it["monthsAgo"].asInt }["amount"].asLong

    private fun text(activity: MainActivity, id: Int) = activity.find<TextView>(id).text.toString()

    /** The monthly amount the projection nudge suggests for the balance and last distribution, rounded to the slider's 100s. */
    private fun suggestion(balance: Long, lastDistribution: Long): Double =
        Math.rint(ceil(ROICalculator.createProjectionNudge(balance, lastDistribution).monthlyContribution) / 100) * 100

    private fun MainActivity.openFromProjectionNudge() {
        // The balance card shows "-" until the dashboard data arrives, so the nudge is tapped only
        // after that, through its first child.
        idleUntil { find<ViewGroup>(R.id.balance_card).requireViewById<TextView>(R.id.tv_amount).text != "-" }
        find<ViewGroup>(R.id.nudge_projection).getChildAt(0).performClick()
        idle(200)
    }

    @Test
    fun `the projection nudge opens the calculator with its suggestion, every input recomputes, and the table shows the same projection`() {
        val activity = launchSignedIn()
        activity.openFromProjectionNudge()
        val balance = latest("month_balances")
        // The suggestion rounds up to a whole dollar, then to the nearest 100: a nudge of 1234.2
        // becomes 1235, then 12.35 rounds to 12, giving 1200.
        val contribution = suggestion(balance, latest("activities", "D"))

        // Amounts are stored in cents: 200,000,000 cents shows as $2,000,000, here with no
        // decimals.
        assertEquals(NumberFormat.getCurrencyInstance(Locale.US).apply { maximumFractionDigits = 0 }.format(balance / 100.0),
            text(activity, R.id.tvCurrentBalance))
        assertEquals(NumberFormat.getNumberInstance(Locale.US).format(contribution), text(activity, R.id.contributionInput))
        // The calculator built with the same inputs gives the expected summary, so the test checks
        // the screen's wiring, not the projection maths.
        var expected = IncomeProjectionCalculator(balance / 100.0, contribution).summary
        assertEquals(expected.getFormattedFinalBalance(), text(activity, R.id.tvFinalBalance))

        // Typed key by key at the cursor, as a keyboard does: the grouping comma that appears at "1,000" keeps the
        // cursor at the end, so the amount reads 10,000, the projection uses it and the slider follows.
        val input = activity.find<EditText>(R.id.contributionInput)
        input.requestFocus()
        // Selecting all makes the first key replace the suggested amount, as a user overwriting
        // the field would.
        input.setSelection(0, input.length())
        // The input connection is what a soft keyboard writes through; commitText with 1 puts the
        // cursor after each key.
        val keyboard = input.onCreateInputConnection(EditorInfo())!!
        "10000".forEach { key -> keyboard.commitText(key.toString(), 1); idle(100) }
        assertEquals("10,000", text(activity, R.id.contributionInput))
        expected = IncomeProjectionCalculator(balance / 100.0, 10_000.0).summary
        assertEquals(expected.getFormattedFinalBalance(), text(activity, R.id.tvFinalBalance))
        assertEquals(10_000f, activity.find<Slider>(R.id.contributionSlider).value)

        activity.click(R.id.btnYearly)
        expected = IncomeProjectionCalculator(balance / 100.0, 10_000.0, ContributionFrequency.YEARLY).summary
        assertEquals(listOf(expected.getFormattedFinalBalance(), expected.getFormattedTotalContributions(),
            expected.getFormattedTotalGrowth(), expected.getFormattedFinalMonthlyIncome()),
            listOf(R.id.tvFinalBalance, R.id.tvTotalContributions, R.id.tvTotalGrowth, R.id.tvMonthlyIncome).map { text(activity, it) })
        // Yearly contributions of 10,000 give a 7 year horizon; the chart has one point per month
        // from 0 to 84, 85 in all, the last at the final balance.
        assertEquals("7 years", text(activity, R.id.tvYearsValue))
        val points = activity.find<LineChart>(R.id.projectionChart).data!!.dataSets.first().entries
        assertEquals(7 * 12 + 1, points.size)
        assertEquals(expected.finalBalance.toFloat(), points.last().y)

        activity.click(R.id.btnViewTable)
        assertEquals(expected.getFormattedFinalBalance(), text(activity, R.id.tvHeaderFinalBalance))
        assertEquals(expected.getFormattedTotalGrowth(), text(activity, R.id.tvHeaderTotalGrowth))
        val rows = activity.find<RecyclerView>(R.id.rvProjectionTable)
        // The yearly table has one row per year from 0 to 7, row 0 being the starting balance with
        // nothing contributed or grown; Monthly switches to 85 rows.
        assertEquals(8, rows.adapter!!.itemCount)
        assertEquals(listOf("0", text(activity, R.id.tvCurrentBalance), "$0", "$0"), rows.getChildAt(0).let { row ->
            listOf(R.id.tvPeriod, R.id.tvBalance, R.id.tvContributions, R.id.tvGrowth).map { row.requireViewById<TextView>(it).text.toString() }
        })
        activity.click(R.id.btnMonthly)
        assertEquals(7 * 12 + 1, rows.adapter!!.itemCount)
        assertEquals("0", rows.getChildAt(0).requireViewById<TextView>(R.id.tvPeriod).text.toString())
    }

    @Test
    fun `a plain open starts at the default, and a suggestion above the slider's top keeps the slider in range`() {
        val activity = launchSignedIn()
        idleUntil { activity.find<ViewGroup>(R.id.balance_card).requireViewById<TextView>(R.id.tv_amount).text != "-" }
        val dashboard = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.filterIsInstance<DashboardFragment>().single()
        // Opened directly with only a balance, the sheet shows the default contribution of 1,000.
        CalculatorBottomSheet.newInstance(latest("month_balances")).show(dashboard.childFragmentManager, "CalculatorBottomSheet")
        idle(200)
        assertEquals("1,000", text(activity, R.id.contributionInput))
        (dashboard.childFragmentManager.findFragmentByTag("CalculatorBottomSheet") as CalculatorBottomSheet).dismiss()
        idle(100)

        // A $2M balance: the nudge suggests more than the slider's $10,000 a month.
        backend.table("month_balances").first { it["accountId"].asInt == 501 && it["monthsAgo"].asInt == 0 }.addProperty("amount", 200_000_000)
        // The latest type D activity becomes 1,400,000 cents, the last distribution the suggestion
        // is fed.
        backend.table("activities").first { it["accountId"].asInt == 501 && it["monthsAgo"].asInt == 0 && it["type"].asString == "D" }
            .addProperty("amount", 1_400_000)
        val big = suggestion(200_000_000, 1_400_000)
        assertTrue(big > 10_000)
        // The refresh listener is private, so it is read from mListener by reflection and called
        // as a pull would, reloading the dashboard with the edited rows.
        val layout = activity.find<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.swipe_refresh)
        (androidx.swiperefreshlayout.widget.SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(layout) as androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil { activity.find<ViewGroup>(R.id.balance_card).requireViewById<TextView>(R.id.tv_amount).text == "$2,000,000.00" }
        activity.openFromProjectionNudge()

        assertEquals(NumberFormat.getNumberInstance(Locale.US).format(big), text(activity, R.id.contributionInput))
        val slider = activity.find<Slider>(R.id.contributionSlider)
        // The field shows the full suggestion while the slider holds its top of 10,000.
        assertEquals(10_000f, slider.value)
        // Drawing validates the slider's value against its range and step (Material throws there).
        slider.draw(Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)))
        activity.type(R.id.contributionInput, "9999")
        slider.draw(Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)))
        // After typing 9,999, within range, the slider still reads 10,000 and draws without
        // failing, while the field keeps the typed amount.
        assertEquals(10_000f, slider.value)
        assertEquals("9,999", activity.find<EditText>(R.id.contributionInput).text.toString())
    }
}
