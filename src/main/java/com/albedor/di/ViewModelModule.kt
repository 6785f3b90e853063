/*
 * Registers each screen's view model with Koin as a factory, so every injection builds a fresh
 * instance instead of sharing one. Constructor arguments written as get() are looked up by type
 * from bindings in other loaded modules, while the entries with a lambda parameter take values
 * that the caller supplies at injection time.
 */
package com.albedor.di

import com.albedor.data.dto.WithdrawalRequest
import com.albedor.ui.addfunds.AddFundsViewModel
import com.albedor.ui.addfunds.progress.AddFundsProgressViewModel
import com.albedor.ui.addfunds.success.AddFundsSuccessViewModel
import com.albedor.ui.biometric.BiometricPermissionViewModel
import com.albedor.ui.biometricauth.BiometricAuthViewModel
import com.albedor.ui.dashboard.DashboardViewModel
import com.albedor.ui.documents.DocumentsViewModel
import com.albedor.ui.forgotpassword.ForgotPasswordViewModel
import com.albedor.ui.login.LoginViewModel
import com.albedor.ui.notifications.NotificationsViewModel
import com.albedor.ui.pin.PinSetupViewModel
import com.albedor.ui.profile.ProfileViewModel
import com.albedor.ui.referral.ReferralViewModel
import com.albedor.ui.requests.RequestsViewModel
import com.albedor.ui.requests.detail.RequestDetailViewModel
import com.albedor.ui.requests.newrequest.NewRequestViewModel
import com.albedor.ui.sms.SmsVerificationViewModel
import com.albedor.ui.welcome.WelcomeViewModel
import org.koin.dsl.module

val viewModelModule = module {
    factory { WelcomeViewModel() }
    // Each get() is resolved by the matching constructor parameter's type, so all four types must
    // be bound somewhere in the loaded modules or creation fails.
    factory { LoginViewModel(get(), get(), get(), get()) }
    factory { ForgotPasswordViewModel(get()) }
    factory { SmsVerificationViewModel(get(), get(), get()) }
    factory { PinSetupViewModel(get()) }
    factory { BiometricPermissionViewModel(get()) }
    factory { BiometricAuthViewModel(get()) }
    factory { DashboardViewModel(get(), get(), get(), get()) }
    factory { DocumentsViewModel(get()) }
    factory { RequestsViewModel(get()) }
    factory { NewRequestViewModel(get(), get(), get()) }
    // The caller must pass the WithdrawalRequest as a parameter, for example with
    // parametersOf(request), since the container cannot supply it.
    factory { (request: WithdrawalRequest) -> RequestDetailViewModel(request) }
    factory { ProfileViewModel(get(), get(), get(), get()) }
    factory { ReferralViewModel(get(), get(), get()) }
    factory { NotificationsViewModel(get()) }
    factory { AddFundsViewModel(get(), get()) }
    factory { (amount: Long) -> AddFundsSuccessViewModel(amount) }
    // Only the contribution id comes from the caller; the other two arguments are resolved from
    // the container.
    factory { (contributionId: Long) -> AddFundsProgressViewModel(contributionId, get(), get()) }
}
