package com.albedor.service

import com.albedor.data.model.UnifiedNotification
import com.albedor.data.repository.NotificationRepository
import com.albedor.util.HtmlUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.koin.android.ext.android.get
import java.util.Date
import java.util.UUID

/**
 * Receives FCM messages and tokens: each message is stored as a push notification for the notifications list,
 * and each new token goes to PushTokenRetryService for registration.
 */
class AppFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Runs on FCM's worker thread, so the store may block. The title and body come from the notification payload,
     * else from the data keys "title" and "body"; the link from the data key "actionUrl".
     */
    override fun onMessageReceived(message: RemoteMessage) {
        val notification = message.notification
        val content = notification?.body ?: message.data["body"] ?: ""
        val pushNotification = UnifiedNotification(
            id = message.messageId ?: UUID.randomUUID().toString(),
            title = notification?.title ?: message.data["title"] ?: "",
            content = content,
            shortContent = HtmlUtils.stripHtmlTags(content),
            date = if (message.sentTime > 0) Date(message.sentTime) else Date(),
            imageUrl = notification?.imageUrl?.toString() ?: message.data["imageUrl"],
            actionUrl = message.data["actionUrl"],
            type = UnifiedNotification.NotificationType.PUSH
        )
        runBlocking { get<NotificationRepository>().storePushNotification(pushNotification) }
    }

    override fun onNewToken(token: String) {
        get<PushTokenRetryService>().attemptPushTokenRegistration(token)
    }
}
