package com.albedor.ui.profile

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.snackbar.Snackbar
import com.albedor.R
import com.albedor.databinding.FragmentProfileBinding
import com.albedor.extension.formatPhoneNumber
import com.albedor.extension.getInitials
import com.albedor.extension.performHapticClick
import com.albedor.ui.base.StateScreen
import com.albedor.ui.notifications.NotificationsBottomSheet
import com.albedor.ui.referral.ReferralFragment
import com.albedor.util.Logger
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Profile Fragment
 * Follows the MVI pattern (intents to the ViewModel, state and events back)
 *
 * Responsibilities:
 * - Inflate the Profile screen layout (user info, quick actions, sign out)
 * - Set up user interaction listeners
 * - Render UI based on ProfileScreen (View)
 * - Handle ProfileEvents for one-time actions (navigation, dialogs, etc.)
 */
class ProfileFragment : Fragment() {

    private var _binding: FragmentProfileBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; accessing it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * ViewModel instance managed by Koin
     */
    private val viewModel: ProfileViewModel by viewModel()

    /**
     * Track last processed event ID to prevent duplicate processing. It is kept in the view model,
     * so a recreated fragment does not run the same event again.
     */
    private var lastProcessedEventId: Long
        get() = viewModel.lastHandledEventId
        set(value) { viewModel.lastHandledEventId = value }

    /**
     * Callback confirmation dialog instance
     */
    private var callbackConfirmationDialog: AlertDialog? = null

    /**
     * Callback success dialog instance
     */
    private var callbackSuccessDialog: AlertDialog? = null

    /**
     * Sign out confirmation dialog instance
     */
    private var signOutConfirmationDialog: AlertDialog? = null

    /**
     * Inflate the layout for this fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Set up listeners and observers after the view is created.
     * This is where we set up all user interaction listeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()
        observeState()
    }

    /**
     * Set up all listeners (QuickActions, buttons, etc.)
     *
     * All clicks include haptic feedback.
     */
    private fun setupListeners() {
        // View Notifications button - haptic feedback + navigate to notifications
        binding.btnViewNotifications.setOnClickListener { view ->
            view.performHapticClick()
            Logger.d(TAG, "User tapped View All Notifications")
            viewModel.handleIntent(ProfileIntent.ViewAllNotifications)
        }

        // Call Us - haptic feedback + call intent
        binding.cardCallUs.setOnClickListener { view ->
            view.performHapticClick()
            Logger.d(TAG, "User tapped Call Us")
            viewModel.handleIntent(ProfileIntent.CallUs)
        }

        // Email Us - haptic feedback + email intent
        binding.cardEmailUs.setOnClickListener { view ->
            view.performHapticClick()
            Logger.d(TAG, "User tapped Email Us")
            viewModel.handleIntent(ProfileIntent.EmailUs)
        }

        // Request Callback - haptic feedback + callback request intent
        binding.cardRequestCallback.setOnClickListener { view ->
            view.performHapticClick()
            Logger.d(TAG, "User tapped Request Callback")
            viewModel.handleIntent(ProfileIntent.RequestCallback)
        }

        // Refer a Friend - haptic feedback + referral intent
        binding.cardReferFriend.setOnClickListener { view ->
            view.performHapticClick()
            Logger.d(TAG, "User tapped Refer a Friend")
            viewModel.handleIntent(ProfileIntent.ReferFriend)
        }

        // Sign Out button - haptic feedback + sign out intent
        binding.btnSignOut.setOnClickListener { view ->
            view.performHapticClick()
            Logger.d(TAG, "User tapped Sign Out")
            viewModel.handleIntent(ProfileIntent.SignOut)
        }
    }

    /**
     * Observe the StateScreen and render UI accordingly.
     * This is the core of MVI - the UI reacts to state changes.
     */
    private fun observeState() {
        // Scoped to the view lifecycle rather than the fragment, so collection is cancelled at
        // onDestroyView before _binding is cleared.
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so bindings are never touched
            // while the view is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { stateScreen ->
                    when (stateScreen) {
                        is StateScreen.StartState -> {
                            // Initial state - nothing to render
                        }
                        is StateScreen.DataState -> {
                            // Render the current profile data
                            renderState(stateScreen.data)

                            // Handle one-time events (deduplication)
                            stateScreen.event?.let { event ->
                                if (stateScreen.eventId > lastProcessedEventId) {
                                    // Collection restarts each time the view returns to STARTED,
                                    // so an event still held in the current state can arrive
                                    // again; the id check runs each event once. The id is
                                    // recorded before handling, so an event that throws is not
                                    // retried.
                                    lastProcessedEventId = stateScreen.eventId
                                    handleEvent(event)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Render the UI based on the current ProfileScreen.
     * This just displays data - no callbacks.
     */
    @SuppressLint("SetTextI18n")
    private fun renderState(data: ProfileScreen) {
        // Show/hide progress bar
        binding.progressBar.isVisible = data.isLoading
        // Progress bar and content are mutually exclusive; content is hidden for the whole load.
        binding.contentScrollView.isVisible = !data.isLoading

        // Display user's personal information
        data.person?.let { person ->
            val fullName = "${person.firstName} ${person.lastName}"
            // First and last name are joined with one space before initials are taken, e.g. "Jane"
            // and "Doe" give "Jane Doe".
            val initials = fullName.getInitials()

            binding.tvUserInitials.text = initials
            binding.tvUserName.text = fullName
            binding.tvUserEmail.text = person.email
            // A missing phone shows "-"; a present one is formatted before display.
            binding.tvUserPhone.text = person.phone?.formatPhoneNumber() ?: "-"
        } ?: run {
            // Person data not available - show default values
            Logger.d(TAG, "Warning: Person data is null, showing default values")
            // Every field falls back to a placeholder, so stale values from an earlier person
            // never stay visible.
            binding.tvUserInitials.text = "?"
            binding.tvUserName.text = "-"
            binding.tvUserEmail.text = "-"
            binding.tvUserPhone.text = "-"
        }

        // Display membership info
        binding.tvMemberSince.text = getString(R.string.member_since_value, data.memberSince)
        // With no selected account, "-" is shown.
        binding.tvCurrentAccount.text = data.selectedAccount?.name ?: "-"

        // Display user's address
        binding.tvUserAddress.text = data.userAddress

        // Display app version
        binding.tvAppVersion.text = getString(R.string.profile_version_info, data.appVersion, data.buildNumber)
    }

    /**
     * Handle ProfileEvents - one-time actions like navigation and dialogs.
     */
    private fun handleEvent(event: ProfileEvent) {
        when (event) {
            is ProfileEvent.ShowCallbackConfirmation -> {
                Logger.d(TAG, "ShowCallbackConfirmation event received, showing dialog")
                showCallbackConfirmation()
            }
            is ProfileEvent.ShowCallbackSuccess -> {
                Logger.d(TAG, "ShowCallbackSuccess event received, showing dialog")
                showCallbackSuccess()
            }
            is ProfileEvent.ShowSignOutConfirmation -> {
                showSignOutConfirmation()
            }
            is ProfileEvent.NavigateToNotifications -> {
                Logger.d(TAG, "Showing Notifications Bottom Sheet")
                // Remove any existing Notifications bottom sheet to prevent multiple instances
                val existingSheet = childFragmentManager.findFragmentByTag("NotificationsBottomSheet")
                if (existingSheet != null) {
                    // commitNow removes the old sheet synchronously, so it is gone before show()
                    // commits the new one under the same tag.
                    childFragmentManager.beginTransaction().remove(existingSheet).commitNow()
                }
                // This tag must match the findFragmentByTag lookup above, or duplicate sheets will
                // stack.
                NotificationsBottomSheet().show(childFragmentManager, "NotificationsBottomSheet")
            }
            is ProfileEvent.OpenDialer -> {
                Logger.d(TAG, "Opening dialer with ${event.phoneNumber}")
                try {
                    val intent = Intent(Intent.ACTION_DIAL).apply {
                        data = Uri.parse("tel:${event.phoneNumber}")
                    }
                    // ACTION_DIAL only pre-fills the dialer and needs no call permission; with no
                    // app to handle it, startActivity throws and the catch shows a snackbar.
                    startActivity(intent)
                } catch (e: Exception) {
                    Logger.e(TAG, "Failed to open dialer", e)
                    showSnackbar(getString(R.string.error_opening_dialer))
                }
            }
            is ProfileEvent.OpenEmail -> {
                Logger.d(TAG, "Opening email to ${event.emailAddress}")
                try {
                    // Use ACTION_SENDTO with mailto URI scheme to show only email apps
                    val intent = Intent(Intent.ACTION_SENDTO).apply {
                        data = Uri.parse("mailto:${event.emailAddress}")
                    }
                    // A mailto URI with ACTION_SENDTO matches only email clients; if none is
                    // installed, startActivity throws and the catch shows a snackbar.
                    startActivity(intent)
                } catch (e: Exception) {
                    Logger.e(TAG, "Failed to open email", e)
                    showSnackbar(getString(R.string.error_opening_email))
                }
            }
            is ProfileEvent.NavigateToLogin -> {
                // This would be handled by MainActivity
                Logger.d(TAG, "NavigateToLogin event received (will be handled by MainActivity)")
            }
            is ProfileEvent.ShowReferralBottomSheet -> {
                Logger.d(TAG, "Showing Referral bottom sheet")
                // Remove any existing Referral bottom sheet to prevent multiple instances
                val existingSheet = childFragmentManager.findFragmentByTag("ReferralBottomSheet")
                if (existingSheet != null) {
                    childFragmentManager.beginTransaction().remove(existingSheet).commitNow()
                }
                // This tag must match the findFragmentByTag lookup above, or duplicate sheets will
                // stack.
                ReferralFragment().show(childFragmentManager, "ReferralBottomSheet")
            }
            is ProfileEvent.ShowError -> {
                Logger.e(TAG, "Error: ${event.message}")
                showSnackbar(event.message)
            }
        }
    }

    /**
     * Show confirmation dialog before requesting callback
     */
    private fun showCallbackConfirmation() {
        // Dismiss any existing callback confirmation dialog
        callbackConfirmationDialog?.dismiss()
        // The reference is cleared here as well as by the dismiss listener, so it is null before
        // the new dialog is assigned.
        callbackConfirmationDialog = null

        callbackConfirmationDialog = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.callback_confirmation_title))
            .setMessage(getString(R.string.callback_confirmation_message))
            .setPositiveButton(getString(R.string.yes)) { _, _ ->
                Logger.d(TAG, "User confirmed callback request")
                // Confirmation only sends the intent; the success dialog comes later as a separate
                // ShowCallbackSuccess event.
                viewModel.handleIntent(ProfileIntent.ConfirmCallback)
            }
            .setNegativeButton(getString(R.string.no)) { _, _ ->
                Logger.d(TAG, "User cancelled callback request")
                // No action needed
            }
            .setOnDismissListener {
                // Runs on every kind of dismissal (button, back, outside tap), so the field never
                // points to a closed dialog.
                callbackConfirmationDialog = null
            }
            .show()
    }

    /**
     * Show success dialog after callback request is sent
     */
    private fun showCallbackSuccess() {
        // Dismiss any existing callback success dialog
        callbackSuccessDialog?.dismiss()

        callbackSuccessDialog = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.callback_success_title))
            .setMessage(getString(R.string.callback_success_message))
            .setPositiveButton(getString(R.string.ok)) { _, _ ->
                Logger.d(TAG, "User acknowledged callback success")
                // No action needed
            }
            .setOnDismissListener {
                callbackSuccessDialog = null
            }
            .show()
    }

    /**
     * Show sign out confirmation dialog
     */
    private fun showSignOutConfirmation() {
        signOutConfirmationDialog = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.profile_sign_out_title))
            .setMessage(getString(R.string.profile_sign_out_message))
            .setPositiveButton(getString(R.string.profile_sign_out_confirm)) { _, _ ->
                Logger.d(TAG, "User confirmed sign out")
                // Only the positive button sends ConfirmSignOut.
                viewModel.handleIntent(ProfileIntent.ConfirmSignOut)
            }
            .setNegativeButton(getString(R.string.cancel)) { _, _ ->
                Logger.d(TAG, "User cancelled sign out")
                // Only the negative button sends CancelSignOut; closing the dialog with back or an
                // outside tap sends no intent.
                viewModel.handleIntent(ProfileIntent.CancelSignOut)
            }
            .show()
    }

    /**
     * Show a short Snackbar message
     */
    private fun showSnackbar(message: String) {
        // Anchored to the binding root, so this may only be called while the view exists, as it is
        // from event handling inside the collector.
        Snackbar.make(binding.root, message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Clean up view binding to prevent memory leaks.
     * This is critical in Fragments since views can be destroyed while the Fragment still exists.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Dismiss any showing dialogs to prevent leaks
        callbackConfirmationDialog?.dismiss()
        callbackConfirmationDialog = null
        callbackSuccessDialog?.dismiss()
        callbackSuccessDialog = null
        signOutConfirmationDialog?.dismiss()
        signOutConfirmationDialog = null

        // Cleared last; any binding access after this point throws.
        _binding = null
    }

    companion object {
        private const val TAG = "ProfileFragment"
    }
}
