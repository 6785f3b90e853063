/*
 * Shows the full detail of one notification, found by the id from the navigation arguments in the
 * notification list held by the activity-scoped NotificationsViewModel. onViewCreated wires the
 * toolbar's back button and then starts a coroutine that looks up the notification and fills the
 * views: type icon and colour, title, full date, optional image, styled HTML body in a WebView and
 * an optional action button. Links tapped in the WebView and the action button both go through
 * openUrl. If the notification is missing or the lookup throws, the screen navigates back.
 */
package com.albedor.ui.notifications

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.albedor.data.model.UnifiedNotification
import com.albedor.databinding.FragmentNotificationDetailBinding
import com.albedor.util.HtmlUtils
import com.albedor.util.Logger
import com.albedor.util.NotificationDateFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class NotificationDetailFragment : Fragment() {

    private var _binding: FragmentNotificationDetailBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, so all view access must stay
     * within the view's lifetime.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so this fragment reads the same notification list state that other
     * fragments in the activity loaded.
     */
    private val viewModel: NotificationsViewModel by activityViewModel()
    private val args: NotificationDetailFragmentArgs by navArgs()

    companion object {
        private const val TAG = "NotificationDetail"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNotificationDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        loadNotificationDetail()
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            // findNavController fails on a fragment that is no longer attached, so a late click is
            // ignored instead.
            if (isAdded) {
                findNavController().navigateUp()
            }
        }
    }

    private fun loadNotificationDetail() {
        // Tied to the view lifecycle, so the coroutine is cancelled when the view is destroyed and
        // later steps do not reach a cleared binding.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val notification = withContext(Dispatchers.IO) {
                    // A null state, a null list or no matching id all yield null, which leads to
                    // the navigate-up branch below; with duplicate ids, find returns the first
                    // match.
                    viewModel.currentState?.notifications?.find { it.id == args.notificationId }
                }

                // View updates and navigation have to run on the main thread.
                withContext(Dispatchers.Main) {
                    if (notification != null) {
                        displayNotification(notification)
                    } else {
                        Logger.e(TAG, "Notification not found: ${args.notificationId}")
                        if (isAdded) {
                            findNavController().navigateUp()
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, "Error loading notification detail", e)
                withContext(Dispatchers.Main) {
                    if (isAdded) {
                        findNavController().navigateUp()
                    }
                }
            }
        }
    }

    private fun displayNotification(notification: UnifiedNotification) {
        // Header: Toolbar title
        binding.toolbar.title = notification.type.displayName

        // Type icon + color
        val iconRes = notification.type.iconRes
        val colorRes = notification.type.colorRes
        binding.iconType.setImageResource(iconRes)
        binding.iconType.setColorFilter(ContextCompat.getColor(requireContext(), colorRes))

        // Type badge
        binding.textTypeBadge.text = notification.type.displayName

        // Title
        binding.textTitle.text = notification.title

        // Date (formatted full date)
        binding.textDate.text = NotificationDateFormatter.formatFullDate(notification.date)

        // Image (optional)
        if (notification.imageUrl != null) {
            binding.imageContent.visibility = View.VISIBLE
            Glide.with(requireContext())
                .load(notification.imageUrl)
                .into(binding.imageContent)
        } else {
            binding.imageContent.visibility = View.GONE
        }

        // HTML Content in WebView
        HtmlUtils.configureWebViewForHtml(binding.webViewContent, requireContext())
        // Returning true stops the WebView from loading any link itself; each requested URL is
        // handed to openUrl, and a null request is just swallowed.
        binding.webViewContent.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest?
            ): Boolean {
                request?.url?.toString()?.let { openUrl(it) }
                return true
            }
        }

        // Masks uiMode down to its night bits, so dark styles are used only when the night flag is
        // set to yes.
        val isDarkMode = (resources.configuration.uiMode and
                android.content.res.Configuration.UI_MODE_NIGHT_MASK) ==
                android.content.res.Configuration.UI_MODE_NIGHT_YES

        val styledHtml = HtmlUtils.wrapHtmlWithStyles(
            html = notification.content,
            isDarkMode = isDarkMode,
            context = requireContext()
        )

        // The HTML is loaded as a UTF-8 string with no base URL and no history URL.
        binding.webViewContent.loadDataWithBaseURL(
            null,
            styledHtml,
            "text/html",
            "UTF-8",
            null
        )

        // Action button (optional)
        if (notification.actionUrl != null) {
            binding.btnAction.visibility = View.VISIBLE
            binding.btnAction.setOnClickListener {
                openUrl(notification.actionUrl)
            }
        } else {
            binding.btnAction.visibility = View.GONE
        }
    }

    /**
     * Open URL in browser or deep link
     */
    private fun openUrl(url: String) {
        try {
            // ACTION_VIEW lets the system choose a browser or an app that handles the URI's
            // scheme; if none exists, startActivity throws, and the catch below only logs it.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            Logger.e(TAG, "Error opening URL: $url", e)
        }
    }

    /**
     * Reads the view model's state and gives null instead of letting any exception from that read
     * escape.
     */
    val currentState: NotificationsScreen?
        get() = try {
            viewModel.currentState
        } catch (e: Exception) {
            null
        }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so dropping the binding here keeps it from holding
        // the destroyed view hierarchy.
        _binding = null
    }
}
