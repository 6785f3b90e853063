/*
 * Drives the withdrawal requests screen: reduce routes each intent to a private handler that
 * either sends a one-off event or launches a coroutine in viewModelScope. That coroutine calls
 * requestsRepository.getWithdrawalRequests and folds the result into the RequestsScreen state.
 * Loading and refreshing replace the list with page 1, while loadNextPage appends the following
 * page and relies on isLoading and hasMorePages to avoid duplicate fetches. Every failure ends in
 * handleError, which stores a RequestsError, clears both loading flags and, for HTTP and unknown
 * errors, also sends a ShowError event. The first load starts from init, as soon as the view model
 * is built.
 */
package com.albedor.ui.requests

import androidx.lifecycle.viewModelScope
import com.albedor.data.repository.RequestsRepository
import com.albedor.ui.base.StateViewModel
import com.albedor.util.Logger
import java.net.ConnectException
import java.net.UnknownHostException
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * ViewModel for the withdrawal requests screen using MVI pattern
 */
class RequestsViewModel(
    private val requestsRepository: RequestsRepository
) : StateViewModel<RequestsScreen, RequestsIntent, RequestsEvent>(RequestsScreen()) {

    companion object {
        private const val TAG = "RequestsViewModel"
    }

    init {
        // Load initial requests on launch
        loadRequests()
    }

    /**
     * Only the three list intents change the list state; CreateNewRequest and ViewRequestDetail
     * just emit events for the UI to show bottom sheets.
     */
    override fun reduce(intent: RequestsIntent) {
        when (intent) {
            RequestsIntent.LoadRequests -> loadRequests()
            RequestsIntent.RefreshRequests -> refreshRequests()
            RequestsIntent.LoadNextPage -> loadNextPage()
            RequestsIntent.CreateNewRequest -> handleCreateNewRequest()
            is RequestsIntent.ViewRequestDetail -> handleViewRequestDetail(intent.requestId)
        }
    }

    /**
     * Loads initial list of withdrawal requests
     */
    private fun loadRequests() {
        viewModelScope.launch {
            // Clearing the error before the fetch keeps a stale error from showing while a retry
            // is in flight.
            updateState { it.copy(isLoading = true, error = null) }

            try {
                Logger.d(TAG, "Loading withdrawal requests - page 1")
                val response = requestsRepository.getWithdrawalRequests(page = 1)

                Logger.d(TAG, "Loaded ${response.data.size} requests")
                Logger.d(TAG, "Current page: ${response.pager.page}, Total pages: ${response.pager.totalPages}")

                // hasMorePages compares the page returned by the server with its total: page 1 of
                // 3 gives true, page 3 of 3 gives false, and a total of 0 also gives false.
                updateState {
                    it.copy(
                        requests = response.data,
                        isLoading = false,
                        error = null,
                        currentPage = response.pager.page,
                        totalPages = response.pager.totalPages,
                        hasMorePages = response.pager.page < response.pager.totalPages
                    )
                }
            } catch (e: Exception) {
                Logger.e(TAG, "Error loading withdrawal requests", e)
                handleError(e)
            }
        }
    }

    /**
     * Refreshes the list (pull-to-refresh)
     */
    private fun refreshRequests() {
        viewModelScope.launch {
            // This sets isRefreshing rather than isLoading, so loadNextPage's guard does not block
            // paging while a pull-to-refresh runs.
            updateState { it.copy(isRefreshing = true, error = null) }

            try {
                Logger.d(TAG, "Refreshing withdrawal requests")
                val response = requestsRepository.getWithdrawalRequests(page = 1)

                Logger.d(TAG, "Refreshed ${response.data.size} requests")

                updateState {
                    it.copy(
                        requests = response.data,
                        isRefreshing = false,
                        error = null,
                        currentPage = response.pager.page,
                        totalPages = response.pager.totalPages,
                        hasMorePages = response.pager.page < response.pager.totalPages
                    )
                }

                // The toast is sent only after the new list is stored; a failed refresh goes to
                // handleError instead.
                sendEvent(RequestsEvent.ShowToast("Requests refreshed"))
            } catch (e: Exception) {
                Logger.e(TAG, "Error refreshing withdrawal requests", e)
                updateState { it.copy(isRefreshing = false) }
                handleError(e)
            }
        }
    }

    /**
     * Loads next page of requests (pagination)
     */
    private fun loadNextPage() {
        // The snapshot is read once, and the page number inside the coroutine comes from it, not
        // from the state at the time the request runs.
        val currentState = getCurrentState()

        // Returns quietly when the last page is loaded or any load is running, so repeated scroll
        // triggers are ignored.
        if (!currentState.hasMorePages || currentState.isLoading) {
            Logger.d(TAG, "No more pages to load or already loading")
            return
        }

        // Marked loading until the page lands, so scrolling meanwhile does not fetch it twice.
        updateState { it.copy(isLoading = true) }
        viewModelScope.launch {
            try {
                // For example, with currentPage 2 this requests page 3; the stored currentPage
                // then comes from the response, not from this value.
                val nextPage = currentState.currentPage + 1
                Logger.d(TAG, "Loading next page: $nextPage")

                val response = requestsRepository.getWithdrawalRequests(page = nextPage)

                Logger.d(TAG, "Loaded ${response.data.size} more requests from page $nextPage")

                // New items are appended to whatever list the state holds at update time, and
                // entries repeated across pages are not removed.
                updateState {
                    it.copy(
                        requests = it.requests + response.data,
                        isLoading = false,
                        currentPage = response.pager.page,
                        totalPages = response.pager.totalPages,
                        hasMorePages = response.pager.page < response.pager.totalPages
                    )
                }
            } catch (e: Exception) {
                Logger.e(TAG, "Error loading next page", e)
                // currentPage is not advanced on failure, so a later LoadNextPage asks for the
                // same page again once handleError clears isLoading.
                handleError(e)
            }
        }
    }

    /**
     * Handles create new request action
     */
    private fun handleCreateNewRequest() {
        Logger.d(TAG, "Showing new request bottom sheet")
        sendEvent(RequestsEvent.ShowNewRequestBottomSheet)
    }

    /**
     * Handles view request detail action
     */
    private fun handleViewRequestDetail(requestId: String) {
        Logger.d(TAG, "Showing request detail bottom sheet: $requestId")
        // Only loaded pages are searched, so an id from a page not yet fetched ends in the
        // "Request not found" error event.
        val request = getCurrentState().requests.find { it.id == requestId }
        if (request != null) {
            sendEvent(RequestsEvent.ShowRequestDetailBottomSheet(request))
        } else {
            Logger.e(TAG, "Request not found: $requestId")
            sendEvent(RequestsEvent.ShowError("Request not found"))
        }
    }

    /**
     * Handles API errors and updates state
     */
    private fun handleError(exception: Exception) {
        // Network exceptions only set NetworkError on the state, while HTTP and other errors also
        // send a ShowError event with a message.
        val error = when (exception) {
            is UnknownHostException,
            is ConnectException -> {
                Logger.e(TAG, "Network error", exception)
                RequestsError.NetworkError
            }
            is HttpException -> {
                Logger.e(TAG, "HTTP error: ${exception.code()}", exception)
                // For example, 502 maps to the server message, while 403 falls through to the
                // generic text.
                val message = when (exception.code()) {
                    401 -> "Session expired. Please login again."
                    404 -> "Requests not found"
                    500, 502, 503 -> "Server error. Please try again later."
                    else -> "Error loading requests"
                }
                sendEvent(RequestsEvent.ShowError(message))
                RequestsError.LoadError
            }
            else -> {
                Logger.e(TAG, "Unknown error", exception)
                sendEvent(RequestsEvent.ShowError(exception.message ?: "Unknown error occurred"))
                RequestsError.UnknownError(exception.message ?: "Unknown error")
            }
        }

        // Both flags are cleared whichever operation failed, so a failed refresh or page load
        // never leaves a spinner running.
        updateState { it.copy(error = error, isLoading = false, isRefreshing = false) }
    }

    /**
     * Clears current error
     */
    fun clearError() {
        // Only the error is reset; the list, paging fields and loading flags stay as they are.
        updateState { it.copy(error = null) }
    }
}
