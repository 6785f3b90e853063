/*
 * Enumerates parameterless user actions covering loading, sign-out with confirm or cancel,
 * notifications, referral, contact by call or email, and callback requests.
 */
package com.albedor.ui.profile

sealed interface ProfileIntent {
    data object LoadProfile : ProfileIntent
    data object SignOut : ProfileIntent
    data object ViewAllNotifications : ProfileIntent
    data object ReferFriend : ProfileIntent
    data object CallUs : ProfileIntent
    data object EmailUs : ProfileIntent
    data object RequestCallback : ProfileIntent
    data object ConfirmCallback : ProfileIntent
    data object ConfirmSignOut : ProfileIntent
    data object CancelSignOut : ProfileIntent
}
