/*
 * Shows the notifications list in a bottom sheet that opens fully expanded. Swipe-to-refresh and
 * item taps become intents sent to the view model, and the view model's state is collected while
 * the view is at least STARTED. Each DataState is rendered, and its one-shot event runs only if
 * its eventId is newer than the last one handled. Errors in the state become a toast, followed by
 * a ClearError intent. The binding exists only between onCreateView and onDestroyView.
 */
package com.albedor.ui.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.albedor.R
import com.albedor.databinding.BottomSheetNotificationsBinding
import com.albedor.extension.performHapticClick
import com.albedor.ui.base.StateScreen
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Notifications Bottom Sheet - MVI Pattern Implementation
 */
class NotificationsBottomSheet : BottomSheetDialogFragment() {

  private var _binding: BottomSheetNotificationsBinding? = null
  /**
   * Throws NullPointerException if used before onCreateView or after onDestroyView.
   */
  private val binding get() = _binding!!

  private val viewModel: NotificationsViewModel by viewModel()
  private lateinit var notificationAdapter: NotificationAdapter

  /**
   * High-water mark of handled event ids. An event runs only when its id is greater than this, so
   * a state that is delivered again does not show another toast or open the detail again. Ids of 0
   * or less never fire. It is kept in the view model, so a recreated sheet does not repeat it.
   */
  private var lastProcessedEventId: Long
      get() = viewModel.lastHandledEventId
      set(value) { viewModel.lastHandledEventId = value }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    _binding = BottomSheetNotificationsBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    expandBottomSheet()
    // Must run before observeState, because renderState calls submitList on the lateinit adapter.
    setupRecyclerView()
    setupSwipeRefresh()
    setupCloseButton()
    observeState()
  }

  private fun expandBottomSheet() {
    // The lookup is posted so that it runs later on the main thread, once the dialog's sheet
    // container can be found.
    view?.post {
      dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { bottomSheet ->
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With skipCollapsed set, dragging the sheet down hides it instead of stopping at the
        // collapsed peek height.
        behavior.skipCollapsed = true
      }
    }
  }

  private fun setupRecyclerView() {
    notificationAdapter = NotificationAdapter { notification ->
      viewModel.handleIntent(
        NotificationsIntent.NotificationClicked(notification),
      )
    }

    binding.recyclerViewNotifications.apply {
      layoutManager = LinearLayoutManager(requireContext())
      adapter = notificationAdapter
    }
  }

  private fun setupSwipeRefresh() {
    binding.swipeRefreshLayout.setOnRefreshListener {
      viewModel.handleIntent(NotificationsIntent.Refresh)
    }
  }

  private fun setupCloseButton() {
    binding.btnClose.setOnClickListener {
      it.performHapticClick()
      dismiss()
    }
  }

  private fun observeState() {
    viewLifecycleOwner.lifecycleScope.launch {
      // Collection stops below STARTED and restarts when the view returns, which can deliver the
      // latest state again; the eventId gate below keeps events from repeating.
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.state.collect { screenState ->
          when (screenState) {
            is StateScreen.StartState -> {
              // Initial state - do nothing
            }
            is StateScreen.DataState -> {
              renderState(screenState.data)

              screenState.event?.let { event ->
                if (screenState.eventId > lastProcessedEventId) {
                  lastProcessedEventId = screenState.eventId
                  handleEvent(event)
                }
              }
            }
          }
        }
      }
    }
  }

  private fun renderState(state: NotificationsScreen) {
    // Loading State
    binding.progressBar.visibility =
      if (state.isLoading && state.notifications.isEmpty()) View.VISIBLE else View.GONE
    binding.swipeRefreshLayout.isRefreshing = state.isRefreshing

    // Empty State
    val showEmptyState = state.notifications.isEmpty() && !state.isLoading
    binding.emptyStateLayout.visibility =
      if (showEmptyState) View.VISIBLE else View.GONE
    binding.recyclerViewNotifications.visibility =
      if (showEmptyState) View.GONE else View.VISIBLE

    // Update Notifications List
    if (state.notifications.isNotEmpty()) {
      notificationAdapter.submitList(state.notifications)
    }

    // Handle Error State
    state.error?.let { error ->
      handleError(error)
    }
  }

  private fun handleEvent(event: NotificationsEvent) {
    when (event) {
      is NotificationsEvent.NavigateToDetail -> {
        // Shown on childFragmentManager, so the detail sheet belongs to this sheet's fragment
        // hierarchy.
        NotificationDetailBottomSheet.newInstance(event.notification).show(
          childFragmentManager,
          "NotificationDetailBottomSheet",
        )
      }
      is NotificationsEvent.ShowError -> {
        Toast.makeText(requireContext(), event.message, Toast.LENGTH_SHORT).show()
      }
    }
  }

  private fun handleError(error: NotificationsError) {
    val message = when (error) {
      NotificationsError.LoadError ->
        getString(R.string.error_loading_notifications)
      NotificationsError.NetworkError ->
        getString(R.string.error_network)
    }
    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    // Errors have no id gate, so each delivered state that still carries an error shows the toast
    // again.
    viewModel.handleIntent(NotificationsIntent.ClearError)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The fragment can outlive its view, so the binding is dropped here.
    _binding = null
  }
}
