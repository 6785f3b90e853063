/*
 * Drives the dashboard screen. Intents arriving at reduce go to handlers that either send one-shot
 * events (navigation, toasts, haptics) or replace the immutable DashboardScreen through copy. On
 * creation it first makes sure an active account is stored, switching to the first fetched account
 * when only a person id exists, and then loads data. A load fires eight repository requests in
 * parallel, sorts the dated lists newest first, derives totals, latest entries and formatted
 * dates, and writes them to state in one update. The motivational card service is shared state: it
 * counts app opens, caches balance and last distribution, decides which nudge cards show, and
 * supplies suggested amounts for nudge taps.
 */
package com.albedor.ui.dashboard

import androidx.lifecycle.viewModelScope
import com.albedor.data.dto.MonthProfitDto
import com.albedor.data.local.SecurePreferences
import com.albedor.data.repository.PortfolioRepository
import com.albedor.data.repository.UserRepository
import com.albedor.ui.base.StateViewModel
import com.albedor.util.Logger
import com.albedor.util.MotivationalCardService
import com.albedor.util.NudgeType
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * ViewModel for Dashboard screen.
 */
class DashboardViewModel(
    internal val portfolioRepository: PortfolioRepository,
    internal val userRepository: UserRepository,
    private val securePreferences: SecurePreferences,
    private val motivationalCardService: MotivationalCardService
) : StateViewModel<DashboardScreen, DashboardIntent, DashboardEvent>(DashboardScreen()) {

    companion object {
        private const val TAG = "DashboardViewModel"
        /**
         * Tap count that toggles easterEggActivated; the "Almost there" toast fires two taps
         * earlier, at 8.
         */
        private const val EASTER_EGG_TAP_THRESHOLD = 10
    }

    /**
     * Runs on every construction, so each new instance counts as one app open and starts its own
     * account check followed by a data load.
     */
    init {
        // ensureActiveAccountIsSet must run before loadDashboardData
        ensureActiveAccountIsSet()
        // Increment app open count for motivational card timing
        motivationalCardService.incrementAppOpenCount()
    }

    // --- reduce (handles all DashboardIntent variants) ---

    override fun reduce(intent: DashboardIntent) {
        // LoadData and Refresh take the same path. A balance tap reaches the easter-egg counter
        // either directly or through CopyToClipboard with isBalanceTap set.
        when (intent) {
            is DashboardIntent.LoadData -> loadDashboardData()
            is DashboardIntent.Refresh -> loadDashboardData()
            is DashboardIntent.ToggleDailyEarnings -> toggleDailyEarnings()
            is DashboardIntent.CopyToClipboard -> handleCopyToClipboard(intent.text, intent.isBalanceTap)
            is DashboardIntent.SelectAccount -> selectAccount(intent.accountId)
            is DashboardIntent.ShowAccountPicker -> sendEvent(DashboardEvent.ShowAccountPicker)
            is DashboardIntent.AddFundsClicked -> handleAddFunds()
            is DashboardIntent.BalanceChartClicked -> sendEvent(DashboardEvent.ShowBalanceChart)
            is DashboardIntent.DistributionChartClicked -> sendEvent(DashboardEvent.ShowDistributionChart)
            is DashboardIntent.LogoutClicked -> logout()
            is DashboardIntent.DismissNudge -> dismissNudge(intent.type)
            is DashboardIntent.BoostIncomeNudgeTapped -> handleBoostIncomeNudgeTap()
            is DashboardIntent.ReferralNudgeTapped -> sendEvent(DashboardEvent.ShowReferralBottomSheet)
            is DashboardIntent.ProjectionNudgeTapped -> handleProjectionNudgeTap()
            is DashboardIntent.BalanceTapped -> handleBalanceTap()
        }
    }

    // --- Account init ---

    private fun ensureActiveAccountIsSet() {
        // loadDashboardData is called after the try/catch, so a load is attempted whether the
        // preferences were already set, no account was found, or fetching or switching failed.
        viewModelScope.launch {
            try {
                val activeAccountId = securePreferences.activeAccountId
                val personId = securePreferences.personId

                // Acts only when no active account is stored but a person id is. Without a person
                // id nothing can be fetched, and an already stored active account is left as is.
                if (activeAccountId == null && personId != null) {
                    Logger.d(TAG, "No active account set, fetching accounts to set default")
                    val accounts = userRepository.getAccounts(personId)
                    val firstAccount = accounts.firstOrNull()
                    if (firstAccount != null) {
                        // The account field may be null, in which case the account number is
                        // logged instead.
                        val displayName = firstAccount.account ?: firstAccount.accountNumber
                        Logger.d(TAG, "Setting default active account: $displayName (ID: ${firstAccount.id})")
                        try {
                            // A failed switch is only logged. If the active id is still unset
                            // afterwards, the load below falls back to the first listed account
                            // and stores its id.
                            userRepository.switchAccount(firstAccount.id)
                            Logger.d(TAG, "Successfully set default active account")
                        } catch (e: Exception) {
                            Logger.e(TAG, "Failed to switch to default account", e)
                        }
                    } else {
                        Logger.w(TAG, "No accounts found for user")
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, "Error ensuring active account is set", e)
            }
            // Proceed with loading dashboard data after account initialization
            loadDashboardData()
        }
    }

    // --- loadDashboardData ---

    internal fun loadDashboardData() {
        // Each call launches a separate coroutine. Overlapping refreshes are not merged, and each
        // ends with its own state update.
        viewModelScope.launch {
            // isLoading is set before any request and cleared both in the final update and in the
            // catch.
            updateState { copy(isLoading = true) }
            try {
                // The requests run as children of this scope, so a failing one ends here as an
                // exception for the catch below instead of failing the launch (an app crash).
                coroutineScope {
                Logger.d(TAG, "Loading dashboard data...")

                // All eight requests start before the first await, so the wait is set by the
                // slowest request rather than by their sum.
                val balanceDeferred = async { portfolioRepository.getCurrentBalance() }
                val totalDistDeferred = async { portfolioRepository.getTotalDistributions() }
                val monthlyProfitsDeferred = async { portfolioRepository.getMonthProfits("D") }
                val contributionsDeferred = async { portfolioRepository.getContributions() }
                val withdrawalsDeferred = async { portfolioRepository.getWithdrawals() }
                val monthlyBalancesDeferred = async { portfolioRepository.getMonthBalances() }
                val announcementsDeferred = async { portfolioRepository.getAnnouncements() }

                // personId is read once here. When it is null the account list is empty, so
                // currentAccount is null and memberSince becomes "-".
                val personId = securePreferences.personId
                val accountsDeferred = async {
                    if (personId != null) userRepository.getAccounts(personId) else emptyList()
                }

                val balance = balanceDeferred.await()
                val totalDist = totalDistDeferred.await()
                // Dates are compared as strings, which matches calendar order for yyyy-MM-dd text,
                // for example "2024-03-01" before "2024-02-01". Null dates sort last, so
                // firstOrNull below gives the newest dated entry.
                val monthlyProfits = monthlyProfitsDeferred.await().sortedByDescending { it.date }
                val contributions = contributionsDeferred.await().sortedByDescending { it.date }
                val withdrawals = withdrawalsDeferred.await().sortedByDescending { it.date }
                val monthlyBalances = monthlyBalancesDeferred.await().sortedByDescending { it.date }
                val announcements = announcementsDeferred.await()
                val accountsFromApi = accountsDeferred.await()

                // The year comes from the device calendar. With 2025 here, entries dated "2025-…"
                // count as year to date and "2024-…" as last year.
                val currentYear = Calendar.getInstance().get(Calendar.YEAR)
                val ytdDist = calculateYTDDistributions(monthlyProfits, currentYear)
                val lastYearDist = calculateLastYearDistributions(monthlyProfits, currentYear - 1)

                // With no distributions the last amount falls back to 0 and its date to "-". That
                // 0 is also what the motivational service receives below.
                val lastDist = monthlyProfits.firstOrNull()?.amount ?: 0L
                val lastDistDate = monthlyProfits.firstOrNull()?.date?.let { formatDate(it, "MMM yyyy") } ?: "-"

                // Unlike lastDist there is no 0 fallback, so null means no contribution exists.
                // Withdrawals below follow the same rule.
                val lastContribution = contributions.firstOrNull()?.amount
                val lastContributionDate = contributions.firstOrNull()?.date?.let { formatDate(it, "MMM dd, yyyy") } ?: "-"

                val lastWithdrawal = withdrawals.firstOrNull()?.amount
                val lastWithdrawalDate = withdrawals.firstOrNull()?.date?.let { formatDate(it, "MMM dd, yyyy") } ?: "-"

                val accounts = accountsFromApi.map { dto ->
                    val accountName = dto.account ?: dto.accountNumber ?: dto.name ?: "Unknown"
                    val type = dto.type ?: dto.accountType ?: ""
                    // Tags are stored under the account id as a string; a blank one (saved to
                    // remove the tag) counts as none.
                    val tag = securePreferences.getAccountTag(dto.id.toString())?.takeIf { it.isNotBlank() }
                    Account(
                        id = dto.id,
                        name = accountName,
                        displayName = accountName,
                        accountType = type,
                        customTag = tag,
                        dateJoined = dto.dateJoined
                    )
                }

                // A stored id that is not numeric parses to null and is treated like no selection.
                // A stored id absent from the fetched list also falls back to the first account.
                val activeAccountId = securePreferences.activeAccountId?.toIntOrNull()
                val currentAccount = accounts.find { it.id == activeAccountId } ?: accounts.firstOrNull()
                // The condition reduces to "stored id differs from the chosen one". For example,
                // stored "7" with accounts 3 and 5 selects 3 and saves "3". Nothing is written
                // when the list is empty.
                if (currentAccount != null && (activeAccountId == null || activeAccountId != currentAccount.id)) {
                    Logger.d(TAG, "Syncing active account ID to preferences: ${currentAccount.id}")
                    securePreferences.saveActiveAccountId(currentAccount.id.toString())
                }
                val dateJoined = currentAccount?.dateJoined?.let { formatDate(it, "MMM dd, yyyy") } ?: "-"

                // Cached before the three message calls. All three nudge types receive the same
                // balance and lastDist.
                motivationalCardService.cachePortfolioData(balance, lastDist)

                val boostIncomeMessage = motivationalCardService.getMotivationalMessage(
                    NudgeType.BOOST_INCOME,
                    balance,
                    lastDist
                )
                val referralMessage = motivationalCardService.getMotivationalMessage(
                    NudgeType.REFER_FRIEND,
                    balance,
                    lastDist
                )
                val projectionMessage = motivationalCardService.getMotivationalMessage(
                    NudgeType.FIVE_YEAR_PROJECTION,
                    balance,
                    lastDist
                )

                // The lists are already newest first, so take(12) keeps the twelve most recent
                // entries, or fewer if fewer exist. The recent lists therefore run from newest to
                // oldest.
                val last12BalanceData = monthlyBalances.take(12)
                val last12DistributionsData = monthlyProfits.take(12)

                Logger.d(TAG, "Dashboard data loaded successfully")
                Logger.d(TAG, "Balance: $balance, Total Dist: $totalDist, YTD: $ytdDist")

                // ytdDistributions gets the current-year total and lastYearDistributions gets the
                // prior calendar year's total.
                updateState {
                    // Null dates become "-" in all four chart lists. The three shouldShow flags
                    // are read from the service after caching and message generation.
                    copy(
                        isLoading = false,
                        hasLoadedData = true,
                        currentBalance = balance,
                        totalDistributions = totalDist,
                        ytdDistributions = ytdDist,
                        lastYearDistributions = lastYearDist,
                        lastDistribution = lastDist,
                        lastDistributionDate = lastDistDate,
                        lastContribution = lastContribution,
                        lastContributionDate = lastContributionDate,
                        lastWithdrawal = lastWithdrawal,
                        lastWithdrawalDate = lastWithdrawalDate,
                        memberSince = dateJoined,
                        monthlyBalances = monthlyBalances.map { MonthBalance(it.date ?: "-", it.amount) },
                        monthlyDistributions = monthlyProfits.map { MonthBalance(it.date ?: "-", it.amount) },
                        recentBalances = last12BalanceData.map { MonthBalance(it.date ?: "-", it.amount) },
                        recentDistributions = last12DistributionsData.map { MonthBalance(it.date ?: "-", it.amount) },
                        accounts = accounts,
                        selectedAccount = currentAccount,
                        shouldShowBoostIncomeCard = motivationalCardService.shouldShowBoostIncomeCard,
                        shouldShowReferralCard = motivationalCardService.shouldShowReferralCard,
                        shouldShowProjectionCard = motivationalCardService.shouldShowProjectionCard,
                        boostIncomeMessage = boostIncomeMessage,
                        referralMessage = referralMessage,
                        projectionMessage = projectionMessage,
                        announcements = announcements,
                        currentYear = currentYear,
                        previousYear = currentYear - 1
                    )
                }
                }
            } catch (e: Exception) {
                Logger.e(TAG, "Error loading dashboard data", e)
                updateState { copy(isLoading = false) }
                // A 401 only produces a log line, with no error event. isLoading has already been
                // cleared above, and every other failure shows its message.
                if (e is HttpException && e.code() == 401) {
                    Logger.d(TAG, "Received 401 error, session may have expired")
                } else {
                    sendEvent(DashboardEvent.ShowError("Error loading dashboard data: ${e.message}"))
                }
            }
        }
    }

    private fun toggleDailyEarnings() {
        updateState { copy(showDailyEarnings = !showDailyEarnings) }
    }

    // --- handleCopyToClipboard and easter egg tap counter ---

    private fun handleCopyToClipboard(text: String, isBalanceTap: Boolean) {
        // Routing through handleBalanceTap first means copying the balance also counts as one
        // easter-egg tap.
        if (isBalanceTap) {
            handleBalanceTap()
        }
        // Vibration emitted as a side-effect event
        sendEvent(DashboardEvent.TriggerHapticFeedback)
        // The haptic event is sent before the toast for every copy, balance or not.
        sendEvent(DashboardEvent.ShowToast("Copied to clipboard"))
    }

    private fun handleBalanceTap() {
        // The count is read from currentState and written back. With threshold 10, taps 1–7 only
        // increment, tap 8 also shows "Almost there...", tap 9 increments, and tap 10 resets to 0,
        // toggles easterEggActivated and cycles the theme.
        val newCount = currentState.easterEggTapCount + 1
        when {
            newCount == EASTER_EGG_TAP_THRESHOLD - 2 -> {
                updateState { copy(easterEggTapCount = newCount) }
                sendEvent(DashboardEvent.ShowToast("Almost there...", isEasterEgg = true))
            }
            // Uses >=, so any count at or above 10 resets to 0 rather than continuing to climb.
            newCount >= EASTER_EGG_TAP_THRESHOLD -> {
                updateState {
                    copy(
                        easterEggTapCount = 0,
                        easterEggActivated = !easterEggActivated
                    )
                }
                sendEvent(DashboardEvent.CycleTheme)
                sendEvent(DashboardEvent.ShowToast("Theme changed! 🎨", isEasterEgg = true))
            }
            else -> {
                updateState { copy(easterEggTapCount = newCount) }
            }
        }
    }

    // --- handleAddFunds ---

    private fun handleAddFunds() {
        // Reset the from-nudge flag for regular Add Funds flow from dashboard
        motivationalCardService.setContributionFromNudge(false)
        // The from-nudge flag is cleared just before, so this plain Add Funds flow is not treated
        // as nudge-started after an earlier nudge tap.
        sendEvent(DashboardEvent.NavigateToContributionFlow)
    }

    // --- Nudge navigation handlers ---

    private fun handleBoostIncomeNudgeTap() {
        Logger.d(TAG, "Boost income nudge tapped - navigating to Add Funds with suggested amount")

        // Mark that this Add Funds flow is from a nudge
        motivationalCardService.setContributionFromNudge(true)

        // The suggestion uses the balance and last distribution held in state from the latest
        // successful load.
        val suggestedAmount = motivationalCardService.getSuggestedContributionAmount(
            currentState.currentBalance,
            currentState.lastDistribution,
            NudgeType.BOOST_INCOME
        )

        // A zero or negative suggestion falls back to the plain contribution flow without a
        // prefilled amount; the from-nudge flag stays set either way.
        if (suggestedAmount > 0) {
            sendEvent(DashboardEvent.NavigateToContributionFlowWithAmount(suggestedAmount))
        } else {
            sendEvent(DashboardEvent.NavigateToContributionFlow)
        }
    }

    /**
     * Unlike the boost nudge, this path does not touch the from-nudge flag and leads to the
     * calculator instead of Add Funds.
     */
    private fun handleProjectionNudgeTap() {
        Logger.d(TAG, "5-Year Projection nudge tapped - navigating to Calculator with suggested amount")
        val suggestedAmount = motivationalCardService.getSuggestedContributionAmount(
            currentState.currentBalance,
            currentState.lastDistribution,
            NudgeType.FIVE_YEAR_PROJECTION
        )
        Logger.d(TAG, "5-Year Projection suggested MONTHLY contribution: $suggestedAmount")
        if (suggestedAmount > 0) {
            sendEvent(DashboardEvent.NavigateToCalculatorWithAmount(suggestedAmount))
        } else {
            sendEvent(DashboardEvent.NavigateToCalculator)
        }
    }

    /**
     * The service is told first; the state then hides the matching card at once.
     */
    private fun dismissNudge(type: NudgeType) {
        motivationalCardService.dismissCard(type)
        updateState {
            when (type) {
                NudgeType.BOOST_INCOME -> copy(shouldShowBoostIncomeCard = false)
                NudgeType.REFER_FRIEND -> copy(shouldShowReferralCard = false)
                // State is returned unchanged for this type, so shouldShowProjectionCard changes
                // only when the next load reads it from the service.
                NudgeType.FIVE_YEAR_PROJECTION -> this
            }
        }
    }

    // --- selectAccount ---

    private fun selectAccount(accountId: Int) {
        // An id not among the loaded accounts is ignored, so selecting before the first load fills
        // accounts does nothing.
        val account = currentState.accounts.find { it.id == accountId } ?: return
        viewModelScope.launch {
            // loadDashboardData is passed as onRefresh, and a callback that writes the chosen
            // account into selectedAccount is passed as updateCurrentAccount.
            applyAccountSelected(
                selectedAccount = account,
                accountId = accountId,
                viewModelScope = viewModelScope,
                securePreferences = securePreferences,
                userRepository = userRepository,
                onRefresh = { loadDashboardData() },
                updateCurrentAccount = { acct ->
                    updateState { copy(selectedAccount = acct) }
                }
            )
        }
    }

    // --- logout ---

    private fun logout() {
        // Preferences are cleared before NavigateToLogin is sent, so nothing stored remains when
        // the login screen is reached.
        securePreferences.clearAll()
        sendEvent(DashboardEvent.NavigateToLogin)
    }

    // --- formatDate ---

    private fun formatDate(dateStr: String?, format: String): String {
        // Only the yyyy-MM-dd prefix is parsed. For example "2024-03-15" gives "Mar 15, 2024" with
        // "MMM dd, yyyy" and "Mar 2024" with "MMM yyyy". Null, blank or unparseable input returns
        // "-".
        return try {
            if (dateStr.isNullOrBlank()) return "-"
            // New formatter instances are created per call because SimpleDateFormat keeps mutable
            // parse state, and Locale.US fixes English month names.
            val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            val date = inputFormat.parse(dateStr)
            if (date != null) {
                val outputFormat = SimpleDateFormat(format, Locale.US)
                outputFormat.format(date)
            } else {
                "-"
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Error formatting date: $dateStr", e)
            "-"
        }
    }

    // --- calculateYTDDistributions / calculateLastYearDistributions ---

    private fun calculateYTDDistributions(distributions: List<MonthProfitDto>, currentYear: Int): Long {
        // The year is the first four characters of the date, so "2025-01-31" counts for 2025.
        // Dates shorter than four characters or with a non-numeric prefix are skipped. For
        // example, 120 and 80 in 2025 plus 100 in 2024 give 200 for 2025.
        var total = 0L
        try {
            distributions
                .filter {
                    try {
                        val yearStr = it.date?.takeIf { d -> d.isNotBlank() && d.length >= 4 }
                            ?.substring(0, 4)
                        val year = yearStr?.toIntOrNull()
                        year != null && year == currentYear
                    } catch (e: Exception) {
                        Logger.e(TAG, "Error parsing date for YTD: ${it.date}", e)
                        false
                    }
                }
                .forEach { total += it.amount }
        } catch (e: Exception) {
            Logger.e(TAG, "Error calculating YTD distributions", e)
        }
        return total
    }

    /**
     * Same year matching as the year-to-date sum, but against the given prior year. The example
     * above gives 100 for 2024.
     */
    private fun calculateLastYearDistributions(distributions: List<MonthProfitDto>, lastYear: Int): Long {
        var total = 0L
        try {
            distributions
                .filter {
                    try {
                        val yearStr = it.date?.takeIf { d -> d.isNotBlank() && d.length >= 4 }
                            ?.substring(0, 4)
                        val year = yearStr?.toIntOrNull()
                        year != null && year == lastYear
                    } catch (e: Exception) {
                        Logger.e(TAG, "Error parsing date for last year: ${it.date}", e)
                        false
                    }
                }
                .forEach { total += it.amount }
        } catch (e: Exception) {
            Logger.e(TAG, "Error calculating last year distributions", e)
        }
        return total
    }

    // Current state, or null if it cannot be read
    fun getCurrentStateOrNull(): DashboardScreen? {
        // Any Exception thrown while reading currentState becomes null, so callers must treat null
        // as "state unknown" rather than as an empty screen.
        return try {
            currentState
        } catch (e: Exception) {
            null
        }
    }
}
