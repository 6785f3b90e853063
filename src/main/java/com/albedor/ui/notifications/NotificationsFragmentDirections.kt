/*
 * Builds navigation directions from the notifications screen to notification detail. The private
 * constructor leaves the companion factory as the only entry point. Each read of arguments creates
 * a fresh bundle holding the notificationId under that key.
 */
package com.albedor.ui.notifications

import android.os.Bundle
import androidx.navigation.NavDirections
import com.albedor.R

class NotificationsFragmentDirections private constructor() {
    private data class ActionNotificationsToNotificationDetail(
        val notificationId: String,
    ) : NavDirections {
        override val actionId: Int = R.id.action_notifications_to_notification_detail

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("notificationId", this.notificationId)
                return result
            }
    }

    companion object {
        fun actionNotificationsToNotificationDetail(notificationId: String): NavDirections =
            ActionNotificationsToNotificationDetail(notificationId)
    }
}
