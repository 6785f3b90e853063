/*
 * Shows the notifications list and turns row clicks, swipe-to-refresh and error dismissal into
 * NotificationsIntent calls on the view model. Each emitted data state is rendered. An attached
 * one-off event is handled only if its id is newer than the last handled one, so toasts and detail
 * sheets are not repeated after the view is recreated.
 */
package com.albedor.ui.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.albedor.databinding.FragmentNotificationsBinding
import com.albedor.ui.base.StateScreen
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationsFragment : Fragment() {

    private val viewModel: NotificationsViewModel by viewModel()
    private lateinit var notificationAdapter: NotificationAdapter

    private var _binding: FragmentNotificationsBinding? = null
    /**
     * Non-null accessor valid only while the view exists; reading it after onDestroyView throws.
     */
    private val binding get() = _binding!!

    /** Id of the last event handled, kept in the view model so a recreated fragment does not repeat it. */
    private var lastProcessedEventId: Long
        get() = viewModel.lastHandledEventId
        set(value) { viewModel.lastHandledEventId = value }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNotificationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must be created in setupRecyclerView before observeState, since renderState
        // submits lists to it.
        setupToolbar()
        setupRecyclerView()
        setupSwipeRefresh()
        observeState()
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
    }

    private fun setupRecyclerView() {
        notificationAdapter = NotificationAdapter { notification ->
            viewModel.handleIntent(NotificationsIntent.NotificationClicked(notification))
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

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED and restarts on return, so
            // the latest state is re-rendered each time the screen becomes visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { screen ->
                    if (screen is StateScreen.DataState) {
                        renderState(screen.data)
                        screen.event?.let { event ->
                            if (screen.eventId > lastProcessedEventId) {
                                lastProcessedEventId = screen.eventId
                                handleEvent(event)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun renderState(state: NotificationsScreen) {
        // The full-screen spinner shows only for a load with no items yet; a load over existing
        // items leaves the list visible.
        binding.progressBar.visibility = if (state.isLoading && state.notifications.isEmpty()) View.VISIBLE else View.GONE
        binding.swipeRefreshLayout.isRefreshing = state.isRefreshing

        // Toggle between empty state and RecyclerView based on data
        val showEmpty = state.notifications.isEmpty() && !state.isLoading
        binding.emptyStateLayout.visibility = if (showEmpty) View.VISIBLE else View.GONE
        binding.recyclerViewNotifications.visibility = if (showEmpty) View.GONE else View.VISIBLE

        // An empty list is not submitted, so the adapter keeps its previous items.
        if (state.notifications.isNotEmpty()) {
            notificationAdapter.submitList(state.notifications)
        }

        state.error?.let { handleError(it) }
    }

    private fun handleEvent(event: NotificationsEvent) {
        when (event) {
            is NotificationsEvent.ShowError -> {
                Toast.makeText(requireContext(), event.message, Toast.LENGTH_SHORT).show()
            }
            is NotificationsEvent.NavigateToDetail -> {
                // Opened in the child fragment manager under a fixed tag.
                NotificationDetailBottomSheet.newInstance(event.notification)
                    .show(childFragmentManager, "NotificationDetailBottomSheet")
            }
        }
    }

    private fun handleError(error: NotificationsError) {
        val errorMessage = when (error) {
            NotificationsError.LoadError -> "Failed to load notifications"
            NotificationsError.NetworkError -> "Network error. Please try again."
        }
        Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
        // Without clearing, every later state emission carrying the same error would show the
        // toast again.
        viewModel.handleIntent(NotificationsIntent.ClearError)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment itself stays
        // alive.
        _binding = null
    }
}
