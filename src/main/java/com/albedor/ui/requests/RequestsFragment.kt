/*
 * Shows the list of requests from the view model's state flow and sends every user action back as
 * an intent: tapping a row, swipe refresh, scrolling to the last row, either create button, and a
 * success result from the new-request sheet. observeState collects state only while the view is
 * started. Each DataState is rendered, and its one-off event runs only when its eventId is higher
 * than the id stored in the view model. Events open bottom sheets as child fragments or show
 * toasts. An error in the screen state is toasted once and then cleared through the view model.
 */
package com.albedor.ui.requests

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.albedor.R
import com.albedor.databinding.FragmentRequestsListBinding
import com.albedor.extension.performHapticClick
import com.albedor.ui.base.StateScreen
import com.albedor.ui.requests.detail.RequestDetailFragment
import com.albedor.ui.requests.newrequest.NewRequestFragment
import com.albedor.util.Logger
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment de pedidos (requests) - MVI Pattern
 * Shows the requests list and new request button OR empty state
 */
class RequestsFragment : Fragment() {

    /**
     * Set in onCreateView; any use before that, as in the setup calls, throws.
     */
    private lateinit var binding: FragmentRequestsListBinding
    internal val viewModel: RequestsViewModel by viewModel()
    private lateinit var adapter: RequestsAdapter

    /**
     * Id of the last event handled, so a state collected again does not repeat its event. It is
     * kept in the view model, so a recreated fragment does not repeat it either.
     */
    private var lastEventId: Long
        get() = viewModel.lastHandledEventId
        set(value) { viewModel.lastHandledEventId = value }

    companion object {
        private const val TAG = "RequestsFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRequestsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        setupListeners()
        setupFragmentResultListener()
        observeState()
    }

    private fun setupRecyclerView() {
        // A row tap passes only the tapped request's id to the view model.
        adapter = RequestsAdapter { request ->
            viewModel.handleIntent(RequestsIntent.ViewRequestDetail(request.id))
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The qualified name is needed because inside apply a plain adapter means the
            // RecyclerView's own adapter property.
            adapter = this@RequestsFragment.adapter
            // The next page loads once the last row is on screen.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // This returns -1 when no row is visible, hence the last >= 0 check. Example:
                    // with 20 items the intent is sent once row 19 is visible. It is sent again on
                    // each later scroll callback while row 19 stays visible, so LoadNextPage can
                    // arrive repeatedly.
                    val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    if (last >= 0 && last == this@RequestsFragment.adapter.itemCount - 1) {
                        viewModel.handleIntent(RequestsIntent.LoadNextPage)
                    }
                }
            })
        }
    }

    private fun setupListeners() {
        // Swipe to refresh
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.handleIntent(RequestsIntent.RefreshRequests)
        }

        // Add request button - use MVI
        binding.btnAddRequest.setOnClickListener {
            it.performHapticClick()
            viewModel.handleIntent(RequestsIntent.CreateNewRequest)
        }

        // Make withdrawal button in empty state - use MVI
        binding.btnMakeWithdrawalRequest.setOnClickListener {
            it.performHapticClick()
            // Sends the same intent as the add button; this button sits in the empty state, which
            // is shown only when the list is empty.
            viewModel.handleIntent(RequestsIntent.CreateNewRequest)
        }
    }

    private fun setupFragmentResultListener() {
        // Registered on childFragmentManager because NewRequestFragment is shown as a child sheet,
        // and bound to viewLifecycleOwner so it is dropped with the view.
        childFragmentManager.setFragmentResultListener(
            "new_request_result",
            viewLifecycleOwner
        ) { _, bundle ->
            val success = bundle.getString("success")
            // Only the string "true" counts as success; a missing key or any other value is
            // ignored.
            if (success == "true") {
                Logger.d(TAG, "Received success result from NewRequestFragment - refreshing requests")
                viewModel.handleIntent(RequestsIntent.RefreshRequests)
            }
        }
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection restarts each time the view is started again, so the latest state is
            // collected and rendered anew; the eventId check keeps its event from running twice.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    when (state) {
                        is StateScreen.StartState -> {
                            // No action needed for start state
                        }
                        is StateScreen.DataState -> {
                            renderState(state.data)
                            // Example: with lastEventId 3, a state with eventId 3 that is
                            // collected again after returning to the screen is rendered but its
                            // event is skipped. A state with eventId 4 stores 4 before the event
                            // runs, and stores it even when the event is null.
                            if (state.eventId > lastEventId) {
                                lastEventId = state.eventId
                                state.event?.let { handleEvent(it) }
                            }
                        }
                    }
                }
            }
        }
    }

    internal fun renderState(state: RequestsScreen) {
        Logger.d(TAG, "Rendering state: loading=${state.isLoading}, requests=${state.requests.size}")

        // Show/hide loading indicator
        binding.progressBar.visibility =
            if (state.isLoading && state.requests.isEmpty()) View.VISIBLE else View.GONE

        // Handle swipe refresh state
        binding.swipeRefresh.isRefreshing = state.isRefreshing

        // Show/hide content based on whether we have requests
        if (state.requests.isNotEmpty()) {
            // When the list is empty and still loading, neither branch runs, so the list and empty
            // state keep their previous visibility.
            binding.recyclerView.visibility = View.VISIBLE
            binding.emptyStateContainer.visibility = View.GONE
            adapter.submitList(state.requests)
        } else if (!state.isLoading) {
            // Show empty state only when not loading
            binding.recyclerView.visibility = View.GONE
            binding.emptyStateContainer.visibility = View.VISIBLE
        }

        // Handle errors
        state.error?.let { error ->
            handleError(error)
            // Clearing the error stops the same toast from appearing on the next render or
            // recollection.
            viewModel.clearError()
        }
    }

    internal fun handleEvent(event: RequestsEvent) {
        when (event) {
            RequestsEvent.ShowNewRequestBottomSheet -> {
                Logger.d(TAG, "Showing new request bottom sheet")
                // Remove any existing instance
                val existingFragment = childFragmentManager.findFragmentByTag("NewRequestBottomSheet")
                if (existingFragment != null) {
                    // commitNow removes the old sheet at once, before show adds the new one under
                    // the same tag, so two sheets with that tag never coexist.
                    childFragmentManager.beginTransaction().remove(existingFragment).commitNow()
                }

                // Create new instance and show
                val bottomSheet = NewRequestFragment()
                bottomSheet.show(childFragmentManager, "NewRequestBottomSheet")
            }
            is RequestsEvent.ShowRequestDetailBottomSheet -> {
                Logger.d(TAG, "Showing request detail bottom sheet: ${event.request.id}")
                // Remove any existing instance
                val existingFragment = childFragmentManager.findFragmentByTag("RequestDetailBottomSheet")
                if (existingFragment != null) {
                    // Same removal as above, for the detail sheet's tag.
                    childFragmentManager.beginTransaction().remove(existingFragment).commitNow()
                }

                // Create new instance and show
                val bottomSheet = RequestDetailFragment.newInstance(event.request)
                bottomSheet.show(childFragmentManager, "RequestDetailBottomSheet")
            }
            is RequestsEvent.ShowError -> {
                Logger.e(TAG, "Error: ${event.message}")
                Toast.makeText(requireContext(), event.message, Toast.LENGTH_LONG).show()
            }
            is RequestsEvent.ShowToast -> {
                Toast.makeText(requireContext(), event.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun handleError(error: RequestsError) {
        val message = when (error) {
            // Known errors map to string resources; only UnknownError carries its own text.
            RequestsError.LoadError -> getString(R.string.requests_error_loading)
            RequestsError.NetworkError -> getString(R.string.error_network)
            is RequestsError.UnknownError -> error.message
        }
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }
}
