package com.albedor.util

import android.content.Context
import android.content.SharedPreferences
import java.util.Calendar
import java.util.Date
import kotlin.math.ceil

/**
 * Service for managing motivational card visibility business logic.
 * This class handles all the logic for when cards should be shown/hidden
 * without any UI dependencies.
 */
class MotivationalCardService(context: Context) {
    
    companion object {
        private const val PREFS_NAME = "motivational_card_prefs"
        private const val BOOST_INCOME_DISMISSED_DATE = "boost_income_dismissed_date"
        private const val REFERRAL_DISMISSED_DATE = "referral_dismissed_date"
        private const val BOOST_INCOME_COUNT = "boost_income_dismissed_count"
        private const val REFERRAL_COUNT = "referral_dismissed_count"
        private const val BOOST_INCOME_APP_OPEN_COUNT = "boost_income_app_open_count"
        private const val REFERRAL_APP_OPEN_COUNT = "referral_app_open_count"
        private const val IS_CONTRIBUTION_FROM_NUDGE = "is_contribution_from_nudge"
        private const val CACHED_BALANCE = "cached_balance"
        private const val CACHED_LAST_MONTH_INCOME = "cached_last_month_income"
    }
    
    private val prefs: SharedPreferences = context.getSharedPreferences(
        PREFS_NAME, Context.MODE_PRIVATE
    )
    
    // Card visibility states
    var shouldShowBoostIncomeCard: Boolean = false
        private set
    var shouldShowReferralCard: Boolean = false
        private set
    var shouldShowProjectionCard: Boolean = false
        private set
    
    /**
     * The prefs are read here so the three flags are meaningful as soon as the object exists.
     */
    init {
        checkShouldShowCards()
    }
    
    /**
     * Check if contribution is from nudge
     */
    fun isContributionFromNudge(): Boolean {
        return prefs.getBoolean(IS_CONTRIBUTION_FROM_NUDGE, false)
    }
    
    /**
     * Increment app open count and recheck cards
     */
    fun incrementAppOpenCount() {
        // Two independent counters. apply() updates the in-memory values at once, so the recheck
        // below already sees the new counts.
        val boostIncomeOpenCount = prefs.getInt(BOOST_INCOME_APP_OPEN_COUNT, 0) + 1
        prefs.edit().putInt(BOOST_INCOME_APP_OPEN_COUNT, boostIncomeOpenCount).apply()
        
        val referralOpenCount = prefs.getInt(REFERRAL_APP_OPEN_COUNT, 0) + 1
        prefs.edit().putInt(REFERRAL_APP_OPEN_COUNT, referralOpenCount).apply()
        
        Logger.d("MotivationalCardService", "App open count incremented - Boost Income: $boostIncomeOpenCount, Referral: $referralOpenCount")
        
        // Recheck if cards should be shown with updated count
        checkShouldShowCards()
    }
    
    /**
     * Mark a card as dismissed and store the timestamp
     */
    fun dismissCard(type: NudgeType) {
        // Types whose isDismissable is false change no flag and store nothing.
        if (!type.isDismissable) return
        
        when (type) {
            NudgeType.BOOST_INCOME -> {
                // The flag is set directly and stays false until the next recompute, which gives
                // false here anyway because days and opens are both 0.
                shouldShowBoostIncomeCard = false
                // One edit stores the time, raises the count from its stored value and resets the
                // open counter to 0. The two-open rule then counts only opens after this
                // dismissal.
                prefs.edit().apply {
                    putLong(BOOST_INCOME_DISMISSED_DATE, Date().time)
                    putInt(BOOST_INCOME_COUNT, prefs.getInt(BOOST_INCOME_COUNT, 0) + 1)
                    putInt(BOOST_INCOME_APP_OPEN_COUNT, 0)
                    apply()
                }
                Logger.d("MotivationalCardService", "Boost Income card dismissed")
            }
            NudgeType.REFER_FRIEND -> {
                shouldShowReferralCard = false
                prefs.edit().apply {
                    putLong(REFERRAL_DISMISSED_DATE, Date().time)
                    putInt(REFERRAL_COUNT, prefs.getInt(REFERRAL_COUNT, 0) + 1)
                    putInt(REFERRAL_APP_OPEN_COUNT, 0)
                    apply()
                }
                Logger.d("MotivationalCardService", "Referral card dismissed")
            }
            NudgeType.FIVE_YEAR_PROJECTION -> {
                // Nothing is stored for the 5-Year Projection card
            }
        }
    }
    
    /**
     * Check if motivational cards should be shown based on dismissal history and app open count
     */
    private fun checkShouldShowCards() {
        shouldShowBoostIncomeCard = checkBoostIncomeCard()
        shouldShowReferralCard = checkReferralCard()
        // The projection flag is always true, whatever was stored.
        shouldShowProjectionCard = checkProjectionCard()
    }
    
    /**
     * Check if 5-Year ROI Projection card should be shown
     */
    private fun checkProjectionCard(): Boolean {
        // 5-Year Projection card is always shown
        return true
    }
    
    private fun checkBoostIncomeCard(): Boolean {
        val dismissedTimestamp = prefs.getLong(BOOST_INCOME_DISMISSED_DATE, 0L)
        val appOpenCount = prefs.getInt(BOOST_INCOME_APP_OPEN_COUNT, 0)
        
        // The card shows if it was never dismissed, if 48 elapsed hours have passed, or after two
        // opens since the dismissal. The flags are recomputed only at construction and in
        // incrementAppOpenCount, so elapsed time alone does not change a flag already read.
        return when {
            // Never dismissed before - show it
            dismissedTimestamp <= 0 -> true
            // 2 or more days passed since dismissal
            daysBetween(Date(dismissedTimestamp), Date()) >= 2 -> true
            // 2 or more app opens since dismissal
            appOpenCount >= 2 -> true
            else -> false
        }
    }
    
    private fun checkReferralCard(): Boolean {
        val dismissedTimestamp = prefs.getLong(REFERRAL_DISMISSED_DATE, 0L)
        val appOpenCount = prefs.getInt(REFERRAL_APP_OPEN_COUNT, 0)
        
        return when {
            // Never dismissed before - show it
            dismissedTimestamp <= 0 -> true
            // 2 or more days passed since dismissal
            daysBetween(Date(dismissedTimestamp), Date()) >= 2 -> true
            // 2 or more app opens since dismissal
            appOpenCount >= 2 -> true
            else -> false
        }
    }
    
    /**
     * Get motivational message for a specific nudge type and portfolio data
     */
    fun getMotivationalMessage(type: NudgeType, balance: Long, lastMonthIncome: Long): String {
        return when (type) {
            NudgeType.BOOST_INCOME -> {
                // Try to use provided values first, then fall back to cached values
                if (balance > 0 && lastMonthIncome > 0) {
                    IncomeNudgeCalculator.calculateSimpleNudge(balance, lastMonthIncome)
                } else {
                    // Check if we have cached values
                    val cachedBalance = prefs.getLong(CACHED_BALANCE, 0L)
                    val cachedIncome = prefs.getLong(CACHED_LAST_MONTH_INCOME, 0L)
                    
                    if (cachedBalance > 0 && cachedIncome > 0) {
                        Logger.d("MotivationalCardService", "Using cached values for nudge message")
                        IncomeNudgeCalculator.calculateSimpleNudge(cachedBalance, cachedIncome)
                    } else {
                        listOf(
                            "Ready to grow your wealth? Every contribution counts!",
                            "Small investments today, big returns tomorrow",
                            "Your future self will thank you for investing now",
                            "Make your money work as hard as you do",
                            "Building wealth is a marathon, not a sprint"
                        ).random()
                    }
                }
            }
            
            NudgeType.REFER_FRIEND -> {
                "Share LBC Capital with friends and earn referral bonuses for every successful signup!"
            }
            NudgeType.FIVE_YEAR_PROJECTION -> {
                // Use the projection message; without one, fall back to a simpler motivational line.
                val projectionResult = ROICalculator.createProjectionNudge(balance, lastMonthIncome)
                projectionResult?.nudgeMessage()
                    ?: "Start your 5-year wealth journey today - every investment compounds over time"
            }
        }
    }
    
    /**
     * Get suggested contribution amount based on portfolio data
     * For Boost Income card, this shows how much to add once to reach the next income target
     * For 5-Year Projection card, this shows how much to add monthly for 5-year growth
     */
    fun getSuggestedContributionAmount(balance: Long, lastMonthIncome: Long, nudgeType: NudgeType = NudgeType.BOOST_INCOME): Double {
        // Check if we have valid portfolio data (a loss month or a negative balance is not)
        if (balance <= 0L || lastMonthIncome <= 0L) {
            Logger.d("MotivationalCardService", "Portfolio data not ready (Balance: ${balance/100.0}, Income: ${lastMonthIncome/100.0}) - checking cached values")
            
            // Check if we have cached values
            val cachedBalance = prefs.getLong(CACHED_BALANCE, 0L)
            val cachedIncome = prefs.getLong(CACHED_LAST_MONTH_INCOME, 0L)
            
            if (cachedBalance > 0 && cachedIncome > 0) {
                Logger.d("MotivationalCardService", "Using cached values for nudge calculation - Balance: ${cachedBalance/100.0}, Income: ${cachedIncome/100.0}")
                
                // Use cached values for calculation
                return when (nudgeType) {
                    NudgeType.FIVE_YEAR_PROJECTION -> {
                        val projectionResult = ROICalculator.createProjectionNudge(cachedBalance, cachedIncome)
                        val projectionAmount = projectionResult?.monthlyContribution ?: 1000.0 // fallback
                        Logger.d("MotivationalCardService", "5-Year Projection - Suggested MONTHLY amount: $projectionAmount")
                        ceil(projectionAmount)
                    }
                    else -> {
                        val incomeResult = IncomeNudgeCalculator.calculateIncomeNudge(cachedBalance, cachedIncome)
                        val additionalNeeded = incomeResult.firstOrNull()?.addAmount ?: 0.0
                        Logger.d("MotivationalCardService", "Boost Income - Suggested ONE-TIME amount: $additionalNeeded")
                        ceil(additionalNeeded)
                    }
                }
            }
            
            // No cached values available - return a default suggestion
            Logger.d("MotivationalCardService", "No cached portfolio data available for nudge calculation, using default suggestion")
            // All returned amounts are dollars. This 1000 applies only with no usable live or
            // cached pair.
            return 1000.0 // Default $1000 suggestion when portfolio data is not ready and no cache exists
        }
        
        // Cache the current portfolio data for future use
        prefs.edit().apply {
            putLong(CACHED_BALANCE, balance)
            putLong(CACHED_LAST_MONTH_INCOME, lastMonthIncome)
            apply()
        }
        
        when (nudgeType) {
            NudgeType.FIVE_YEAR_PROJECTION -> {
                val projectionResult = ROICalculator.createProjectionNudge(balance, lastMonthIncome)
                val projectionAmount = projectionResult?.monthlyContribution ?: 1000.0 // fallback
                Logger.d("MotivationalCardService", "5-Year Projection - Suggested MONTHLY amount: $projectionAmount")
                return ceil(projectionAmount)
            }
            else -> {
                // Take the additional amount of the first suggestion and round up for UI/payloads
                val incomeNudge = IncomeNudgeCalculator.calculateIncomeNudge(balance, lastMonthIncome).firstOrNull()
                val additionalNeeded = incomeNudge?.addAmount ?: 0.0
                Logger.d("MotivationalCardService", "Boost Income - Suggested ONE-TIME amount: $additionalNeeded")
                // ceil rounds up to whole dollars, so 5000.01 becomes 5001. An empty calculator
                // result returns 0.
                return ceil(additionalNeeded)
            }
        }
    }
    
    /**
     * Set whether the contribution is from nudge
     */
    fun setContributionFromNudge(isFromNudge: Boolean) {
        // The flag persists across launches until it is set again.
        prefs.edit().putBoolean(IS_CONTRIBUTION_FROM_NUDGE, isFromNudge).apply()
        Logger.d("MotivationalCardService", "Set isContributionFromNudge to $isFromNudge")
    }
    
    /**
     * Cache portfolio data for later use in nudge calculations
     */
    fun cachePortfolioData(balance: Long, lastMonthIncome: Long) {
        // Each positive value is cached on its own, so the cached pair may come from different
        // loads.
        if (balance > 0) {
            prefs.edit().putLong(CACHED_BALANCE, balance).apply()
            Logger.d("MotivationalCardService", "Cached balance: ${balance/100.0}")
        }
        if (lastMonthIncome > 0) {
            prefs.edit().putLong(CACHED_LAST_MONTH_INCOME, lastMonthIncome).apply()
            Logger.d("MotivationalCardService", "Cached last month income: ${lastMonthIncome/100.0}")
        }
    }
    
    /**
     * Helper function to calculate days between two dates
     */
    private fun daysBetween(startDate: Date, endDate: Date): Int {
        val start = Calendar.getInstance().apply { time = startDate }
        val end = Calendar.getInstance().apply { time = endDate }
        val millisPerDay = 24 * 60 * 60 * 1000L
        // Counts whole 24-hour periods of elapsed milliseconds, truncated toward zero, not
        // calendar dates. A gap of 47 hours gives 1, and a clock set back gives a negative value.
        return ((end.timeInMillis - start.timeInMillis) / millisPerDay).toInt()
    }
}
