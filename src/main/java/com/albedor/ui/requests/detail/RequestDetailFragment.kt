/*
 * Shows one withdrawal request in a bottom sheet and closes the sheet when its view model asks.
 * newInstance stores the request as Gson JSON in the arguments, the lazy request property decodes
 * it, and that object is passed to the view model as its parameter. The close button sends an
 * intent to the view model. The fragment then collects the view model's state while started,
 * redraws every field from each DataState and handles each new event only once, using an event id
 * kept in the view model.
 */
package com.albedor.ui.requests.detail

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.albedor.R
import com.albedor.data.dto.RequestStatus
import com.albedor.data.dto.WithdrawalRequest
import com.albedor.databinding.FragmentRequestDetailBinding
import com.albedor.extension.centsToDollarString
import com.albedor.extension.performHapticClick
import com.albedor.extension.toDisplayDate
import com.albedor.ui.base.StateScreen
import com.albedor.util.Logger

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Bottom sheet fragment for displaying request details.
 */
class RequestDetailFragment : BottomSheetDialogFragment() {

    private lateinit var binding: FragmentRequestDetailBinding

    /**
     * Id of the last event handled, so a state collected again does not repeat its event. It is
     * kept in the view model, so a recreated fragment does not repeat it either.
     */
    private var lastEventId: Long
        get() = viewModel.lastHandledEventId
        set(value) { viewModel.lastHandledEventId = value }

    /**
     * Decoded on first use, which happens when viewModel is first read, so a fragment created
     * without newInstance fails there with IllegalArgumentException.
     */
    private val request: WithdrawalRequest by lazy {
        arguments?.getString(ARG_REQUEST)?.let {
            Gson().fromJson(it, WithdrawalRequest::class.java)
        } ?: throw IllegalArgumentException("Request data is required")
    }

    /**
     * Koin receives the decoded request as the view model's constructor parameter, which ties this
     * view model to the request passed in the arguments.
     */
    private val viewModel: RequestDetailViewModel by viewModel {
        parametersOf(request)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRequestDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()
        observeState()
    }

    // ========================================
    // Setup
    // ========================================

    private fun setupListeners() {
        binding.btnClose.setOnClickListener {
            it.performHapticClick()
            viewModel.handleIntent(RequestDetailIntent.Close)
        }
    }

    // ========================================
    // State Observation
    // ========================================

    private fun observeState() {
        // repeatOnLifecycle cancels collection when the view drops below STARTED and starts it
        // again on return, so the latest state is delivered again each time.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { state ->
                    when (state) {
                        is StateScreen.StartState -> {
                            // Initial state - no action needed
                        }
                        is StateScreen.DataState -> {
                            renderState(state.data)
                            // A re-delivered state still carries its old event. For example, with
                            // lastEventId 3, a state with eventId 3 only redraws, while eventId 4
                            // records 4 and then handles its event. The id advances even when
                            // event is null.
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

    // ========================================
    // Rendering
    // ========================================

    private fun renderState(screen: RequestDetailScreen) {
        Logger.d(TAG, "Rendering request detail: ${screen.request.id}")

        val req = screen.request

        // Status badge
        setupStatusBadge(req.status)

        // Payment info
        binding.amountText.text = req.amount.centsToDollarString()
        // A null account shows the generic account label instead of a name.
        binding.accountText.text = req.account?.name ?: getString(R.string.request_detail_account_label)

        // Withdrawal date
        req.dateWithdraw?.let { dateWithdraw ->
            binding.withdrawalDateText.text = dateWithdraw.toDisplayDate()
            // The card is hidden rather than left empty when there is no withdrawal date.
            binding.withdrawalDateCard.visibility = View.VISIBLE
        } ?: run {
            binding.withdrawalDateCard.visibility = View.GONE
        }

        // Created date
        req.dateAdd?.let { dateAdd ->
            binding.createdDateText.text = dateAdd.toDisplayDate()
        } ?: run {
            binding.createdDateText.text = "-"
        }

        // User comment
        if (!req.comment.isNullOrBlank()) {
            binding.userCommentText.text = req.comment
            binding.userCommentCard.visibility = View.VISIBLE
        } else {
            binding.userCommentCard.visibility = View.GONE
        }

        // Admin comment
        if (!req.commentAdmin.isNullOrBlank()) {
            binding.adminCommentText.text = req.commentAdmin
            binding.adminCommentCard.visibility = View.VISIBLE
        } else {
            binding.adminCommentCard.visibility = View.GONE
        }
    }

    /**
     * Setup the status badge with appropriate color.
     */
    private fun setupStatusBadge(statusValue: String) {
        // Any exception from parsing or styling falls back to showing the raw status string, and
        // the earlier background stays on the badge.
        try {
            val status = RequestStatus.fromString(statusValue)
            binding.statusText.text = status.displayName

            // This when has no else branch, so it must cover every RequestStatus value, and a new
            // value needs a color here before it compiles.
            val colorRes = when (status) {
                RequestStatus.NEW -> R.color.status_new
                RequestStatus.PENDING -> R.color.status_pending
                RequestStatus.EXECUTED -> R.color.status_executed
                RequestStatus.CANCELLED -> R.color.status_cancelled
            }

            // Create and apply the status badge background
            val color = ContextCompat.getColor(requireContext(), colorRes)
            val drawable = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // The radius is 6dp turned into pixels, so on a screen with density 2.0 it is
                // 12px.
                cornerRadius = 6f * resources.displayMetrics.density // Convert dp to px
                setColor(color)
            }
            // A new drawable is built on every render, so the badge color follows the latest
            // status.
            binding.statusContainer.background = drawable

            Logger.d(TAG, "Status badge set: ${status.displayName} with color: $colorRes")
        } catch (e: Exception) {
            Logger.e(TAG, "Error setting status badge", e)
            // Fallback
            binding.statusText.text = statusValue
        }
    }

    private fun handleEvent(event: RequestDetailEvent) {
        when (event) {
            is RequestDetailEvent.NavigateBack -> {
                Logger.d(TAG, "Dismissing bottom sheet")
                // Dismissing removes the sheet. A later state with the same eventId will not
                // trigger it again, because that id is already recorded.
                dismiss()
            }
        }
    }

    companion object {
        private const val TAG = "RequestDetailFragment"
        private const val ARG_REQUEST = "arg_request"

        /**
         * The request is serialized to JSON under ARG_REQUEST, and the lazy request property reads
         * it back under the same key.
         */
        fun newInstance(request: WithdrawalRequest): RequestDetailFragment {
            return RequestDetailFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_REQUEST, Gson().toJson(request))
                }
            }
        }
    }
}
