/*
 * Shows the account dashboard: it inflates the layout, turns every tap, swipe and dismissal into a
 * DashboardIntent for DashboardViewModel, and draws each DashboardScreen it receives through the
 * renderState override. One-off DashboardEvent values arrive through handleEvent and become
 * toasts, an error dialog, navigation to login, haptic feedback or bottom sheets shown on
 * childFragmentManager. Most sheets read their data from viewModel.currentState when they open,
 * not from the last rendered state. The binding lives only from onCreateView to onDestroyView, so
 * every binding access must fall inside that window.
 */
package com.albedor.ui.dashboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.albedor.R
import com.albedor.databinding.FragmentDashboardBinding
import com.albedor.extension.centsToDollarString
import com.albedor.extension.centsToDollarStringOrDash
import com.albedor.extension.performHapticClick
import com.albedor.ui.addfunds.AddFundsFragment
import com.albedor.ui.base.BaseFragment
import com.albedor.ui.calculator.CalculatorBottomSheet
import com.albedor.ui.referral.ReferralFragment
import com.albedor.util.NudgeType
import kotlin.math.roundToLong
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Dashboard screen showing balances, distributions and nudge cards.
 */
class DashboardFragment : BaseFragment<DashboardScreen, DashboardIntent, DashboardEvent>() {

    /**
     * Backing field that holds the binding while the view exists. It is set in onCreateView and
     * cleared in onDestroyView.
     */
    private var _binding: FragmentDashboardBinding? = null
    /**
     * Non-null view of _binding. It throws NullPointerException if read before onCreateView or
     * after onDestroyView, for example from a callback that outlives the view.
     */
    private val binding get() = _binding!!

    /**
     * Koin delegate that resolves the ViewModel lazily, on first access, and scopes it to this
     * fragment, so it survives view recreation while _binding does not.
     */
    override val viewModel: DashboardViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are registered once per view creation. renderState registers more listeners
        // because those must capture the values of each state.
        setupListeners()
    }

    override fun onResume() {
        super.onResume()
        // Only refresh if data hasn't been loaded
        if (viewModel.currentState?.hasLoadedData != true) {
            viewModel.handleIntent(DashboardIntent.Refresh)
        }
    }

    private fun setupListeners() {
        // Pull to refresh
        binding.swipeRefresh.setOnRefreshListener {
            // The spinner is switched off in renderState when a state with isLoading false
            // arrives, not here.
            viewModel.handleIntent(DashboardIntent.Refresh)
        }

        // Add Funds button
        binding.btnAddFunds.setOnClickListener { view ->
            view.performHapticClick()
            viewModel.handleIntent(DashboardIntent.AddFundsClicked)
        }

        // Account Selector
        binding.btnAccountSelector.setOnClickListener { view ->
            view.performHapticClick()
            viewModel.handleIntent(DashboardIntent.ShowAccountPicker)
        }

        // Balance card tap
        binding.balanceCard.setOnCardClickListener {
            viewModel.handleIntent(DashboardIntent.BalanceTapped)
        }

        // Chart previews
        binding.cardBalanceChart.setOnClickListener { view ->
            view.performHapticClick()
            viewModel.handleIntent(DashboardIntent.BalanceChartClicked)
        }

        binding.cardDistributionsChart.setOnClickListener { view ->
            view.performHapticClick()
            viewModel.handleIntent(DashboardIntent.DistributionChartClicked)
        }

        // Nudge cards
        binding.nudgeBoostIncome.setOnCardClickListener {
            viewModel.handleIntent(DashboardIntent.BoostIncomeNudgeTapped)
        }
        // Dismissing sends the nudge type so the ViewModel can tell which card to drop.
        // renderState passes an equivalent onDismiss to setNudgeType as well.
        binding.nudgeBoostIncome.setOnDismissListener {
            viewModel.handleIntent(DashboardIntent.DismissNudge(NudgeType.BOOST_INCOME))
        }

        // The projection nudge gets a click listener only. No dismiss listener is registered here,
        // and renderState passes onDismiss = null for it.
        binding.nudgeProjection.setOnCardClickListener {
            viewModel.handleIntent(DashboardIntent.ProjectionNudgeTapped)
        }

        binding.nudgeReferFriend.setOnCardClickListener {
            viewModel.handleIntent(DashboardIntent.ReferralNudgeTapped)
        }
        binding.nudgeReferFriend.setOnDismissListener {
            viewModel.handleIntent(DashboardIntent.DismissNudge(NudgeType.REFER_FRIEND))
        }
    }

    /**
     * Redraws the whole screen from one state object. Every amount is formatted from cents with
     * hasLoadedData passed along. Each card's color swaps to an alternate palette while
     * easterEggActivated is true. Several click listeners are set again on every call so that
     * their lambdas capture this call's state.
     */
    override fun renderState(state: DashboardScreen) {
        // Loading
        binding.swipeRefresh.isRefreshing = state.isLoading
        // The full progress bar shows only while loading with a zero balance, which is the typical
        // first load. A refresh over an existing balance shows just the swipe indicator.
        binding.progressBar.visibility = if (state.isLoading && state.currentBalance == 0L) View.VISIBLE else View.GONE

        // Account Button Text update
        state.selectedAccount?.let { account ->
            val customTagText = account.customTag
            // When a custom tag exists, it goes on a second line in parentheses, for example name
            // "IRA" with tag "Roth" gives "IRA\n(Roth)". A null selectedAccount leaves the button
            // text unchanged.
            if (customTagText != null) {
                binding.btnAccountSelector.text = "${account.name}\n($customTagText)"
            } else {
                binding.btnAccountSelector.text = account.name
            }
        }

        // Balance Card
        binding.balanceCard.setData(
            title = getString(R.string.dashboard_current_balance),
            amount = state.currentBalance.centsToDollarStringOrDash(state.hasLoadedData),
            subtitle = getString(R.string.as_of_last_statement),
            iconResId = R.drawable.ic_trending_up_24,
            colorResId = if (state.easterEggActivated) R.color.error else R.color.adaptive_blue,
            isCompact = false
        )

        // Total Distributions Card
        binding.totalDistributionsCard.setData(
            title = getString(R.string.dashboard_total_distributions),
            amount = state.totalDistributions.centsToDollarStringOrDash(state.hasLoadedData),
            subtitle = getString(R.string.since_inception),
            iconResId = R.drawable.ic_arrow_down_24,
            colorResId = if (state.easterEggActivated) R.color.warning else R.color.green,
            isCompact = true
        )

        // YTD Distributions Card
        binding.ytdDistributionsCard.setData(
            title = getString(R.string.dashboard_ytd_distributions),
            amount = state.ytdDistributions.centsToDollarStringOrDash(state.hasLoadedData),
            subtitle = "(${getString(R.string.distributions_year, state.currentYear)})",
            iconResId = R.drawable.ic_calendar_24,
            colorResId = if (state.easterEggActivated) R.color.purple else R.color.adaptive_blue,
            isCompact = true
        )

        // Last Year Card
        binding.lastYearCard.setData(
            title = getString(R.string.dashboard_last_year),
            amount = state.lastYearDistributions.centsToDollarStringOrDash(state.hasLoadedData),
            subtitle = "(${getString(R.string.distributions_year, state.previousYear)})",
            iconResId = R.drawable.ic_history_24,
            colorResId = if (state.easterEggActivated) R.color.info else R.color.purple,
            isCompact = true
        )

        // Last Distribution Card (or Daily Earnings)
        binding.lastDistributionCard.setData(
            title = if (state.showDailyEarnings) getString(R.string.dashboard_daily_earnings) else getString(R.string.dashboard_last_distribution),
            amount = if (state.showDailyEarnings) calculateDailyEarnings(state.lastDistribution, state.hasLoadedData) else state.lastDistribution.centsToDollarStringOrDash(state.hasLoadedData),
            subtitle = if (state.showDailyEarnings) "(${getString(R.string.approx_per_day)})" else "(${state.lastDistributionDate})",
            iconResId = R.drawable.ic_calendar_24,
            colorResId = if (state.easterEggActivated) R.color.success else R.color.orange,
            isCompact = true
        )

        // Toggle between distribution amount and daily earnings on tap
        binding.lastDistributionCard.setOnCardClickListener {
            // Tapping asks the ViewModel to flip the mode. The next state's showDailyEarnings then
            // picks the title, amount and subtitle set just above.
            viewModel.handleIntent(DashboardIntent.ToggleDailyEarnings)
        }

        // Set click listeners for copy to clipboard
        binding.totalDistributionsCard.setOnCardClickListener {
             // The lambda captures this render's state, so re-registering on each render keeps the
             // copied text equal to the current totals. Here the value is formatted with
             // centsToDollarString, without the loaded-data flag.
             copyToClipboard(state.totalDistributions.centsToDollarString())
        }
        binding.ytdDistributionsCard.setOnCardClickListener {
             copyToClipboard(state.ytdDistributions.centsToDollarString())
        }
        binding.lastYearCard.setOnCardClickListener {
             copyToClipboard(state.lastYearDistributions.centsToDollarString())
        }

        // Show/Hide Nudges
        binding.nudgeBoostIncome.visibility = if (state.shouldShowBoostIncomeCard) View.VISIBLE else View.GONE
        // A nudge is configured only while it is shown. A hidden card keeps whatever message and
        // callbacks it was last given.
        if (state.shouldShowBoostIncomeCard) {
            binding.nudgeBoostIncome.setNudgeType(
                type = NudgeType.BOOST_INCOME,
                message = state.boostIncomeMessage,
                onDismiss = { viewModel.handleIntent(DashboardIntent.DismissNudge(NudgeType.BOOST_INCOME)) },
                onClick = { viewModel.handleIntent(DashboardIntent.BoostIncomeNudgeTapped) }
            )
        }

        binding.nudgeProjection.visibility = if (state.shouldShowProjectionCard) View.VISIBLE else View.GONE
        if (state.shouldShowProjectionCard) {
             // onDismiss is null, so the projection nudge is given no dismiss action, unlike the
             // other two nudges.
             binding.nudgeProjection.setNudgeType(
                type = NudgeType.FIVE_YEAR_PROJECTION,
                message = state.projectionMessage,
                onDismiss = null,
                onClick = { viewModel.handleIntent(DashboardIntent.ProjectionNudgeTapped) }
            )
        }

        binding.nudgeReferFriend.visibility = if (state.shouldShowReferralCard) View.VISIBLE else View.GONE
        if (state.shouldShowReferralCard) {
             binding.nudgeReferFriend.setNudgeType(
                type = NudgeType.REFER_FRIEND,
                message = state.referralMessage,
                onDismiss = { viewModel.handleIntent(DashboardIntent.DismissNudge(NudgeType.REFER_FRIEND)) },
                onClick = { viewModel.handleIntent(DashboardIntent.ReferralNudgeTapped) }
            )
        }

        // Activity & Membership specific cards
        state.lastContribution?.let { amount ->
            binding.lastContributionCard.visibility = View.VISIBLE
            // Reached only when lastContribution is non-null. When it is null, the run branch
            // below hides the card instead.
            binding.lastContributionCard.setData(
                title = getString(R.string.dashboard_last_contribution),
                amount = amount.centsToDollarStringOrDash(state.hasLoadedData),
                subtitle = state.lastContributionDate,
                iconResId = R.drawable.ic_arrow_up_24,
                colorResId = R.color.green,
                isCompact = false
            )
            binding.lastContributionCard.setOnCardClickListener {
                 // The copied text uses the same formatting as the displayed amount, including the
                 // hasLoadedData flag.
                 copyToClipboard(amount.centsToDollarStringOrDash(state.hasLoadedData))
            }
        } ?: run {
             binding.lastContributionCard.visibility = View.GONE
        }

        state.lastWithdrawal?.let { amount ->
             binding.lastWithdrawalCard.visibility = View.VISIBLE
             // Same pattern as the contribution card: shown and filled only when lastWithdrawal is
             // non-null, and hidden otherwise.
             binding.lastWithdrawalCard.setData(
                title = getString(R.string.dashboard_last_withdrawal),
                amount = amount.centsToDollarStringOrDash(state.hasLoadedData),
                subtitle = state.lastWithdrawalDate,
                iconResId = R.drawable.ic_arrow_down_24,
                colorResId = R.color.error,
                isCompact = false
            )
             binding.lastWithdrawalCard.setOnCardClickListener {
                 copyToClipboard(amount.centsToDollarStringOrDash(state.hasLoadedData))
             }
        } ?: run {
            binding.lastWithdrawalCard.visibility = View.GONE
        }

        binding.memberSinceCard.setData(
            title = getString(R.string.dashboard_member_since),
            value = state.memberSince,
            iconResId = R.drawable.ic_calendar_24,
            colorResId = R.color.adaptive_blue
        )
         binding.memberSinceCard.setOnCardClickListener {
             // memberSince is copied as the raw string from the state, with no currency
             // formatting.
             copyToClipboard(state.memberSince)
         }

        // Chart previews
        binding.balanceChartPreview.setData(state.recentBalances)
        // The previews draw the recent series. The detailed chart sheets use the monthly series,
        // which they read from currentState when opened.
        binding.distributionChartPreview.setData(state.recentDistributions)
    }

    private fun copyToClipboard(text: String) {
        // requireContext throws if the fragment is detached. This is reached only from card taps
        // while the view exists.
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Every copy uses the clip label "Balance", whichever card it came from.
        val clip = ClipData.newPlainText("Balance", text)
        clipboard.setPrimaryClip(clip)
        // The copy happens first and the ViewModel is told afterward. What the ViewModel does with
        // the copied text is up to the ViewModel.
        viewModel.handleIntent(DashboardIntent.CopyToClipboard(text))
    }

    /**
     * Estimates earnings per day by spreading the last distribution over 30.5 days. For example,
     * 3,050,000 cents becomes 30500.0 dollars, then 1000.0 per day, giving "$1,000.00".
     */
    private fun calculateDailyEarnings(lastDistribution: Long, hasLoadedData: Boolean): String {
        // Returns a dash before data loads or for a zero distribution, which also prevents showing
        // "$0.00".
        if (!hasLoadedData || lastDistribution == 0L) return "-"
        val dollars = lastDistribution / 100.0
        val daily = dollars / 30.5
        // The leading "$" is a literal dollar sign. "%,.2f" adds thousands separators and rounds
        // to two decimals.
        return "$${String.format("%,.2f", daily)}"
    }

    /**
     * Maps each one-off event to a UI action. Events with no extra data open sheets with their
     * default arguments.
     */
    override fun handleEvent(event: DashboardEvent) {
        when (event) {
            is DashboardEvent.ShowToast -> {
                val bgColor = if (event.isEasterEgg) {
                    when {
                        event.message.contains("Almost") -> ContextCompat.getColor(requireContext(), R.color.orange)
                        event.message.contains("Theme") -> ContextCompat.getColor(requireContext(), R.color.purple)
                        else -> ContextCompat.getColor(requireContext(), android.R.color.black)
                    }
                } else {
                    ContextCompat.getColor(requireContext(), android.R.color.black)
                }
                showToast(event.message)
            }
            is DashboardEvent.NavigateToAddFunds,
            is DashboardEvent.NavigateToContributionFlow -> {
                // Both events open the add-funds sheet with the default 0.0 dollars, which means 0
                // cents.
                showAddFundsBottomSheet()
            }
            is DashboardEvent.NavigateToContributionFlowWithAmount -> {
                // event.amount is in dollars. showAddFundsBottomSheet converts it to cents.
                showAddFundsBottomSheet(event.amount)
            }
            is DashboardEvent.NavigateToLogin -> {
                findNavController().navigate(R.id.action_dashboard_to_login)
            }
            is DashboardEvent.ShowError -> {
                showError(event.message)
            }
            is DashboardEvent.ShowReferralBottomSheet -> {
                showReferralBottomSheet()
            }
            is DashboardEvent.NavigateToCalculator -> {
                showCalculatorBottomSheet()
            }
            is DashboardEvent.NavigateToCalculatorWithAmount -> {
                // The suggested contribution is passed through unconverted, and null stays null.
                showCalculatorBottomSheet(event.suggestedContribution)
            }
            is DashboardEvent.ShowBalanceChart -> {
                showBalanceChartBottomSheet()
            }
            is DashboardEvent.ShowDistributionChart -> {
                showDistributionChartBottomSheet()
            }
            is DashboardEvent.ShowAccountPicker -> {
                showAccountPickerBottomSheet()
            }
            is DashboardEvent.TriggerHapticFeedback -> {
                // FLAG_IGNORE_GLOBAL_SETTING makes the vibration happen even when the user has
                // turned off haptic feedback in the system settings.
                binding.root.performHapticFeedback(
                    HapticFeedbackConstants.LONG_PRESS,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                )
            }
            is DashboardEvent.CycleTheme -> {
                // Here the theme event only shows a toast.
                showToast("Theme cycled!")
            }
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    private fun showError(message: String) {
        // A one-button error dialog. Passing null as the positive listener means the button simply
        // dismisses the dialog.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.error)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    private fun showAccountPickerBottomSheet() {
        // Does nothing when no state exists yet.
        val state = viewModel.currentState ?: return
        val accounts = state.accounts
        // With no accounts, a toast is shown instead of an empty picker.
        if (accounts.isEmpty()) {
            showToast("No accounts available")
            return
        }

        // The current selection's id, or null if nothing is selected, lets the sheet mark it.
        // Choosing an account sends that account's id back to the ViewModel.
        val accountPickerSheet = AccountPickerBottomSheet.newInstance(
            accounts = accounts,
            selectedAccountId = state.selectedAccount?.id
        ) { selectedAccount ->
            viewModel.handleIntent(DashboardIntent.SelectAccount(selectedAccount.id))
        }
        accountPickerSheet.show(childFragmentManager, "AccountPickerBottomSheet")
    }

    private fun showBalanceChartBottomSheet() {
        // Falls back to an empty list when no state exists, so the sheet still opens.
        val balances = viewModel.currentState?.monthlyBalances ?: emptyList()
        val sheet = DetailedChartBottomSheet.newInstance(
            chartType = DetailedChartBottomSheet.ChartType.BALANCE,
            data = balances
        )
        sheet.show(childFragmentManager, "BalanceChartBottomSheet")
    }

    private fun showDistributionChartBottomSheet() {
        // Same empty-list fallback as the balance chart, using the monthly distributions series.
        val distributions = viewModel.currentState?.monthlyDistributions ?: emptyList()
        val sheet = DetailedChartBottomSheet.newInstance(
            chartType = DetailedChartBottomSheet.ChartType.DISTRIBUTIONS,
            data = distributions
        )
        sheet.show(childFragmentManager, "DistributionChartBottomSheet")
    }

    private fun showAddFundsBottomSheet(suggestedAmountInDollars: Double = 0.0) {
        // Converts dollars to cents by multiplying by 100 and rounding to the nearest cent, so a
        // product just under a whole cent (19.99 * 100 = 1998.999...) still gives 1999. The default
        // 0.0 opens the sheet with 0 cents.
        val sheet = AddFundsFragment.newInstance(suggestedAmountInCents = (suggestedAmountInDollars * 100).roundToLong())
        // The tag names this sheet within childFragmentManager.
        sheet.show(childFragmentManager, "AddFundsBottomSheet")
    }

    private fun showCalculatorBottomSheet(suggestedContribution: Double? = null) {
        val state = viewModel.currentState
        // Without a state, the calculator starts from a balance of 0 cents.
        val balance = state?.currentBalance ?: 0L
        val sheet = CalculatorBottomSheet.newInstance(
            currentBalanceCents = balance,
            suggestedContribution = suggestedContribution
        )
        sheet.show(childFragmentManager, "CalculatorBottomSheet")
    }

    private fun showReferralBottomSheet() {
        // Any earlier referral sheet under this tag is removed first. commitNow runs the removal
        // synchronously, so it finishes before the new sheet is added under the same tag.
        childFragmentManager.findFragmentByTag("ReferralBottomSheet")?.let {
            childFragmentManager.beginTransaction().remove(it).commitNow()
        }

        ReferralFragment().show(childFragmentManager, "ReferralBottomSheet")
    }

    /**
     * Public so that callers outside the fragment can reset the scroll. The safe calls make it do
     * nothing when no view exists.
     */
    fun scrollToTop() {
        _binding?.scrollView?.smoothScrollTo(0, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the fragment, which outlives its view, drops its references to
        // the destroyed views. Any later read of binding throws.
        _binding = null
    }
}
