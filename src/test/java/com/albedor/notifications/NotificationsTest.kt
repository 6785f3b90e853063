/*
 * Drives the notifications sheet end to end against the backend tables that AppTest provides. The
 * test signs in, opens the profile tab, taps "view notifications" and reads what the sheet's
 * NotificationAdapter holds. Announcements come from the announcements table. Pushes are handed
 * straight to AppFirebaseMessagingService.onMessageReceived, and the sheet is then expected to
 * merge them with announcements, newest first. The helpers must be used in order: open or reopen
 * the sheet, wait until shownList is non-null, then call row to get a laid-out item view.
 */
package com.albedor.notifications

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.albedor.AppTest
import com.albedor.MainActivity
import com.albedor.R
import com.albedor.data.model.UnifiedNotification
import com.albedor.service.AppFirebaseMessagingService
import com.albedor.ui.notifications.NotificationAdapter
import com.albedor.ui.notifications.NotificationDetailBottomSheet
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class NotificationsTest : AppTest() {

    /** Signs in, opens the profile tab and its "view notifications", and waits for the list to load. */
    private fun openNotifications(): MainActivity {
        val activity = launchSignedIn()
        activity.click(R.id.profileFragment)
        // The sheet is opened from the profile screen, so the profile tab has to be selected
        // before reopenNotifications can find its button.
        return activity.also { reopenNotifications(it) }
    }

    private fun reopenNotifications(activity: MainActivity) {
        activity.click(R.id.btnViewNotifications)
        // The sheet counts as loaded only when the progress bar can no longer be found and either
        // rows or the empty state are shown, so a half-loaded sheet is never read.
        idleUntil { runCatching { activity.find<View>(R.id.progressBar) }.isFailure && shownList(activity) != null }
    }

    /** The list the sheet shows (through its adapter), or null while neither the list nor the empty state shows. */
    private fun shownList(activity: MainActivity): List<UnifiedNotification>? =
        runCatching { (activity.find<RecyclerView>(R.id.recyclerViewNotifications).adapter as NotificationAdapter).currentList }
            .getOrNull()?.takeIf { it.isNotEmpty() }
            ?: runCatching { activity.find<View>(R.id.emptyStateLayout); emptyList<UnifiedNotification>() }.getOrNull()

    private fun row(activity: MainActivity, position: Int): View {
        val list = activity.find<RecyclerView>(R.id.recyclerViewNotifications)
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so the row
        // is scrolled on screen and given 100 ms first; the !! then turns a missing row into a
        // test failure.
        list.scrollToPosition(position)
        idle(100)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The text carries no offset, so it is parsed in UTC to give the same instant on any machine.
     */
    private fun utc(text: String): Date =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(text)!!

    @Test
    fun `the list shows announcements newest first with badge, preview and date, then empty after a pull to refresh`() {
        val activity = openNotifications()

        val titles = shownList(activity)!!.map { it.title }
        // The four announcements are expected newest first by date.
        assertEquals(listOf("Holiday office hours", "New member portal", "Q3 distribution schedule", "Annual meeting"), titles)
        val first = row(activity, 0)
        assertEquals("ANNOUNCEMENT", first.findViewById<TextView>(R.id.textTypeBadge)!!.text.toString())
        assertEquals("Our office is closed on December 25 and January 1.", first.findViewById<TextView>(R.id.textContent)!!.text.toString())
        assertEquals("Dec 10, 2025", first.findViewById<TextView>(R.id.textDate)!!.text.toString())

        backend.table("announcements").clear()
        val swipe = activity.find<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // mListener is a private field of SwipeRefreshLayout, so it is read by reflection and
        // called directly to run a refresh without a touch gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // shownList returns an empty list, rather than null, only once the empty-state layout is
        // found, so this waits for the refreshed, empty result.
        idleUntil { shownList(activity) == emptyList<UnifiedNotification>() }
        assertTrue(activity.find<View>(R.id.emptyStateLayout).isShown)
    }

    @Test
    fun `received pushes are stored and merged with announcements by date, and a new token goes to registration`() {
        val activity = launchSignedIn()
        // FCM delivers messages to the service registered for this action, so the manifest must
        // route it to the app's own service.
        val messagingEvent = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(activity.packageName)
        assertEquals(AppFirebaseMessagingService::class.java.name,
            activity.packageManager.queryIntentServices(messagingEvent, 0).single().serviceInfo.name)
        // setupService creates the service and runs its onCreate, so its callbacks can be called
        // directly.
        val service = Robolectric.setupService(AppFirebaseMessagingService::class.java)
        // As FCM hands them: a notification message sent now, and an older data-only message.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("google.message_id", "0:push-1")
            putLong("google.sent_time", System.currentTimeMillis())
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Statement ready")
            // The body carries HTML tags, and the row is expected to show them stripped.
            putString("gcm.n.body", "Your <b>November</b> statement is ready.")
            putString("actionUrl", "https://portal.example/statements")
        }))
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("google.message_id", "0:push-2")
            // A sent time in late November falls between the announcements, so the merged list
            // interleaves the two sources.
            putLong("google.sent_time", utc("2025-11-20T10:00:00").time)
            putString("title", "Wire received")
            putString("body", "We received your wire.")
        }))
        // The new token is expected both in the retry preferences and, once sent, in the backend's
        // push_tokens table with the signed-in username.
        service.onNewToken("fcm-token-123")

        activity.click(R.id.profileFragment)
        reopenNotifications(activity)

        val list = shownList(activity)!!
        assertEquals(
            listOf("Statement ready", "Holiday office hours", "Wire received", "New member portal", "Q3 distribution schedule", "Annual meeting"),
            list.map { it.title })
        val push = row(activity, 0)
        assertEquals("NOTIFICATION", push.findViewById<TextView>(R.id.textTypeBadge)!!.text.toString())
        assertEquals("Your November statement is ready.", push.findViewById<TextView>(R.id.textContent)!!.text.toString())
        // A push from today shows the time of day rather than a date; the expected text is
        // formatted from the item's own date, so it does not depend on when the test runs.
        assertEquals(SimpleDateFormat("h:mm a", Locale.US).format(list[0].date), push.findViewById<TextView>(R.id.textDate)!!.text.toString())
        assertEquals("https://portal.example/statements", list[0].actionUrl)

        val tokenPrefs = activity.getSharedPreferences("push_token_retry_prefs", Context.MODE_PRIVATE)
        assertEquals("fcm-token-123", tokenPrefs.getString("pending_fcm_token", null))
        // Registration is asynchronous, so this waits until the backend holds the token paired
        // with the signed-in user.
        idleUntil { backend.table("push_tokens").any { it["fcmToken"].asString == "fcm-token-123" && it["username"].asString == "jane@example.com" } }
    }

    @Test
    fun `tapping an announcement opens its detail with type, date, image, HTML body and link`() {
        val activity = openNotifications()

        // Row 1 is the second-newest announcement, the one that has an image and an action link.
        row(activity, 1).performClick()
        idleUntil { runCatching { activity.find<TextView>(R.id.textToolbarTitle) }.isSuccess }
        assertEquals("ANNOUNCEMENT", activity.find<TextView>(R.id.textTypeBadge).text.toString())
        assertEquals("New member portal", activity.find<TextView>(R.id.textTitle).text.toString())
        assertEquals("Nov 5, 2025", activity.find<TextView>(R.id.textDate).text.toString())
        // The image arrives asynchronously, so this waits for the drawable to be set.
        idleUntil { activity.find<ImageView>(R.id.imageContent).drawable != null }
        // The Robolectric shadow keeps the data last passed to loadDataWithBaseURL, which shows
        // that the HTML body keeps its markup and is wrapped with a style block.
        val html = shadowOf(activity.find<WebView>(R.id.webViewContent)).lastLoadDataWithBaseURL.data
        assertTrue(html, html.contains("<b>new look</b>") && html.contains("<style>"))
        activity.click(R.id.btnAction)
        // nextStartedActivity returns the intent that the action button started, and consumes it.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://portal.example/tour", opened.dataString)
        // After recreation, exactly one detail sheet is expected in the restored fragment manager:
        // the restored one, with no second sheet from replaying the tap.
        val detailSheets = dialogFragments(recreate().supportFragmentManager).filterIsInstance<NotificationDetailBottomSheet>()
        assertEquals("rotating does not open the detail again", 1, detailSheets.size)
    }

    @Test
    fun `an announcement without image or link shows neither, and a tapped push is read after a reload`() {
        val activity = launchSignedIn()
        // An October notification message is older than every announcement, and it has not been
        // opened yet.
        Robolectric.setupService(AppFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(Bundle().apply {
            putString("google.message_id", "0:push-9")
            putLong("google.sent_time", utc("2025-10-01T08:00:00").time)
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Reminder")
            putString("gcm.n.body", "Sign your addendum.")
        }))
        activity.click(R.id.profileFragment)
        reopenNotifications(activity)
        // A push that has just been received starts unread.
        assertFalse(shownList(activity)!!.first { it.title == "Reminder" }.isRead)

        row(activity, 0).performClick() // Holiday office hours: no image, no link
        idleUntil { runCatching { activity.find<TextView>(R.id.textToolbarTitle) }.isSuccess }
        assertEquals("Holiday office hours", activity.find<TextView>(R.id.textTitle).text.toString())
        // Lookups of the image card and the action button are expected to fail, as for any view
        // the sheet does not show.
        assertTrue(runCatching { activity.find<View>(R.id.imageCard) }.isFailure)
        assertTrue(runCatching { activity.find<View>(R.id.btnAction) }.isFailure)
        activity.click(R.id.btnClose)

        // The reminder's row is found by title, whatever position the merge gives it.
        val reminder = shownList(activity)!!.indexOfFirst { it.title == "Reminder" }
        row(activity, reminder).performClick()
        // Matching the title as well as the toolbar makes sure this push's detail is up, not the
        // announcement shown just before.
        idleUntil { runCatching { activity.find<TextView>(R.id.textToolbarTitle) }.isSuccess && activity.find<TextView>(R.id.textTitle).text.toString() == "Reminder" }

        // Profile's "view notifications" replaces the sheet with a new one, which loads again.
        reopenNotifications(activity)
        // The reminder must be read after a fresh load, so marking it read on tap has to outlive
        // the sheet in which it happened.
        idleUntil { shownList(activity)!!.any { it.title == "Reminder" && it.isRead } }
    }
}
