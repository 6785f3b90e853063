/*
 * Resolves every screen ViewModel from the global Koin container that AppTest starts, so a missing
 * or unresolvable definition fails the test with Koin's exception. Bare get calls check only that
 * each ViewModel can be built. The last three ViewModels take a constructor parameter through
 * parametersOf, and the assertions check that the value reaches their currentState.
 */
package com.albedor.di

import com.albedor.AppTest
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
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

class KoinModulesTest : AppTest() {

    @Test
    fun `the four modules App loads resolve every ViewModel the screens ask for`() {
        val koin = GlobalContext.get()

        // Each call succeeds only if Koin can build the ViewModel; the returned instance is not
        // examined.
        koin.get<LoginViewModel>()
        koin.get<ForgotPasswordViewModel>()
        koin.get<SmsVerificationViewModel>()
        koin.get<PinSetupViewModel>()
        koin.get<BiometricPermissionViewModel>()
        koin.get<BiometricAuthViewModel>()
        koin.get<DashboardViewModel>()
        koin.get<DocumentsViewModel>()
        koin.get<RequestsViewModel>()
        koin.get<NewRequestViewModel>()
        koin.get<ProfileViewModel>()
        koin.get<ReferralViewModel>()
        koin.get<NotificationsViewModel>()
        koin.get<AddFundsViewModel>()
        // The same request object must come back out of currentState, which shows the definition
        // hands the parameter through.
        val request = WithdrawalRequest(id = "w1", amount = 5000, status = "NEW")
        assertEquals(request, koin.get<RequestDetailViewModel> { parametersOf(request) }.currentState.request)
        // 2500L is a cent amount; both add-funds ViewModels must expose it unchanged as
        // amountInCents.
        assertEquals(2500L, koin.get<AddFundsSuccessViewModel> { parametersOf(2500L) }.currentState.amountInCents)
        assertEquals(2500L, koin.get<AddFundsProgressViewModel> { parametersOf(2500L) }.currentState.amountInCents)
    }
}
