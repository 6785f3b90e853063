/*
 * Inputs the view model handles: full code text edits, verify and resend taps, and timer ticks.
 */
package com.albedor.ui.sms

/**
 * User intents for SMS Verification screen
 */
sealed interface SmsVerificationIntent {
    data class CodeChanged(val code: String) : SmsVerificationIntent
    data object VerifyClicked : SmsVerificationIntent
    data object ResendClicked : SmsVerificationIntent
    data object TimerTick : SmsVerificationIntent
}
