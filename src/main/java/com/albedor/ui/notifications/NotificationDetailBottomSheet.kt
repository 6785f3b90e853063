/*
 * Shows one notification in a bottom sheet. newInstance stores the notification in the fragment
 * arguments as a Serializable, and onViewCreated reads it back. If it is missing, the sheet
 * dismisses itself; otherwise displayNotification fills the header, optional image, HTML body and
 * optional action button. Tapping a link in the body or the action button goes through openUrl,
 * which starts an ACTION_VIEW intent and only logs a failure. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.albedor.ui.notifications

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.albedor.R
import com.albedor.data.model.UnifiedNotification
import com.albedor.databinding.BottomSheetNotificationDetailBinding
import com.albedor.extension.performHapticClick
import com.albedor.util.HtmlUtils
import com.albedor.util.Logger
import com.albedor.util.NotificationDateFormatter

/**
 * NotificationDetailBottomSheet
 * -----------------------------
 * Bottom sheet untuk menampilkan detail notification.
 */
class NotificationDetailBottomSheet : BottomSheetDialogFragment() {

    /**
     * Cleared in onDestroyView so the fragment holds no views after they are destroyed.
     */
    private var _binding: BottomSheetNotificationDetailBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding: BottomSheetNotificationDetailBinding
        get() = _binding!!

    /**
     * Null when the argument is missing or is not a UnifiedNotification.
     */
    private var notification: UnifiedNotification? = null

    companion object {
        private const val TAG = "NotificationDetailBS"
        private const val ARG_NOTIFICATION = "notification"

        /**
         * Passing the notification through arguments rather than a constructor lets the fragment
         * rebuild it after recreation.
         */
        fun newInstance(notification: UnifiedNotification): NotificationDetailBottomSheet {
            return NotificationDetailBottomSheet().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_NOTIFICATION, notification)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetNotificationDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Close button
        binding.btnClose.setOnClickListener {
            // The close button works even when no notification was found, since it is wired before
            // the check below.
            it.performHapticClick()
            dismiss()
        }

        // Get notification from arguments
        notification = arguments?.getSerializable(ARG_NOTIFICATION) as? UnifiedNotification

        // The safe cast yields null for both a missing argument and one of the wrong type;
        // returning after dismiss keeps displayNotification from running.
        if (notification == null) {
            Logger.e(TAG, "No notification provided")
            dismiss()
            return
        }

        // A mutable property cannot be smart-cast, so the check above is restated with !!.
        displayNotification(notification!!)
    }

    private fun displayNotification(notification: UnifiedNotification) {
        with(binding) {
            // Type icon
            val iconRes = notification.type.iconRes
            val colorRes = notification.type.colorRes
            val color = ContextCompat.getColor(requireContext(), colorRes)

            iconType.setImageResource(iconRes)
            iconType.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white))
            // setBackgroundColor replaces the whole background drawable with a flat color, unlike
            // the tint used in the list rows.
            iconBackgroundDetail.setBackgroundColor(color)

            // Type badge
            textTypeBadge.text = notification.type.displayName.uppercase()

            // Title
            textTitle.text = notification.title

            // Date (full format for detail)
            textDate.text = NotificationDateFormatter.formatFullDate(notification.date)

            // Image (if exists)
            val imageUrl = notification.imageUrl
            // With no image URL the card is GONE, so it takes up no space in the layout.
            if (imageUrl != null) {
                imageCard.visibility = View.VISIBLE
                Glide.with(requireContext())
                    .load(imageUrl)
                    .into(imageContent)
            } else {
                imageCard.visibility = View.GONE
            }

            // Content (HTML)
            HtmlUtils.configureWebViewForHtml(webViewContent, requireContext())

            // Handle link clicks - open in external browser
            webViewContent.webViewClient = object : WebViewClient() {
                // Returning true stops the WebView from navigating, so every link tap leaves the
                // sheet's content in place.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    // A request with no URL is consumed without opening anything.
                    val url = request?.url?.toString() ?: return true
                    openUrl(url)
                    return true
                }
            }

            // Only the night bits are compared: a uiMode of 0x21 masks with 0x30 to 0x20, which
            // equals UI_MODE_NIGHT_YES, so the dark styling is used.
            val isDarkTheme = (resources.configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            val styledHtml = HtmlUtils.wrapHtmlWithStyles(notification.content, isDarkTheme, requireContext())
            // With a null base URL the WebView uses about:blank as the base, so relative links in
            // the content have no site to resolve against.
            webViewContent.loadDataWithBaseURL(null, styledHtml, "text/html", "UTF-8", null)

            // Action button (if exists)
            val actionUrl = notification.actionUrl
            // The listener captures the non-null local actionUrl, so it cannot see a later change
            // to the notification.
            if (actionUrl != null) {
                btnAction.visibility = View.VISIBLE
                btnAction.setOnClickListener {
                    it.performHapticClick()
                    openUrl(actionUrl)
                }
            } else {
                btnAction.visibility = View.GONE
            }
        }
    }

    /**
     * Failures such as no app being able to handle the URL are only logged, and the sheet stays
     * open.
     */
    private fun openUrl(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            Logger.e(TAG, "Error opening URL: $url", e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling after super makes any later access to binding fail right away.
        _binding = null
    }
}
