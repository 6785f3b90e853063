/*
 * Shows withdrawal requests as list rows through a ListAdapter. onCreateViewHolder inflates each
 * row. bind then fills it with the amount converted from cents, a colored status badge, the
 * withdrawal and submitted dates and an optional comment, and sends taps to onItemClick.
 * RequestDiffCallback compares old and new lists so only changed rows rebind.
 */
package com.albedor.ui.requests

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.albedor.R
import com.albedor.data.dto.RequestStatus
import com.albedor.data.dto.WithdrawalRequest
import com.albedor.databinding.ItemWithdrawalRequestBinding
import com.albedor.extension.centsToDollarString
import com.albedor.extension.performHapticClick
import com.albedor.extension.toDisplayDate

/**
 * RecyclerView adapter for withdrawal request list
 * Displays requests with status badges
 */
class RequestsAdapter(
    private val onItemClick: (WithdrawalRequest) -> Unit
) : ListAdapter<WithdrawalRequest, RequestsAdapter.RequestViewHolder>(RequestDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RequestViewHolder {
        val binding = ItemWithdrawalRequestBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // The callback goes to each holder so bind can report which request was tapped.
        return RequestViewHolder(binding, onItemClick)
    }

    override fun onBindViewHolder(holder: RequestViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * ViewHolder for withdrawal request item
     */
    class RequestViewHolder(
        private val binding: ItemWithdrawalRequestBinding,
        private val onItemClick: (WithdrawalRequest) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Every view is set on each bind, including comment visibility, because holders are reused
         * and would otherwise keep an earlier request's values.
         */
        fun bind(request: WithdrawalRequest) {
            // Format amount from cents to dollars
            binding.amountText.text = request.amount.centsToDollarString()

            // Set status badge
            val status = RequestStatus.fromString(request.status)
            // The raw status string is parsed by RequestStatus.fromString and its display name is
            // shown uppercased, so Pending appears as PENDING.
            binding.statusBadge.text = status.displayName.uppercase()

            // Set status badge background color
            val statusColor = when (status) {
                RequestStatus.NEW -> R.color.status_new
                RequestStatus.PENDING -> R.color.status_pending
                RequestStatus.EXECUTED -> R.color.status_executed
                RequestStatus.CANCELLED -> R.color.status_cancelled
            }
            binding.statusBadge.setBackgroundColor(
                ContextCompat.getColor(binding.root.context, statusColor)
            )

            // Set dates
            binding.withdrawalDateValue.text = request.dateWithdraw.toDisplayDate()
            binding.submittedDateValue.text = request.dateAdd.toDisplayDate()

            // Set comment if available
            if (!request.comment.isNullOrBlank()) {
                binding.commentText.visibility = View.VISIBLE
                binding.commentText.text = request.comment
            } else {
                binding.commentText.visibility = View.GONE
            }

            // Set click listener with haptic feedback
            binding.root.setOnClickListener {
                it.performHapticClick()
                onItemClick(request)
            }
        }
    }

    /**
     * DiffUtil callback for efficient RecyclerView updates
     */
    private class RequestDiffCallback : DiffUtil.ItemCallback<WithdrawalRequest>() {
        /**
         * Rows match on id, so an edited request updates in place instead of being removed and
         * inserted again.
         */
        override fun areItemsTheSame(
            oldItem: WithdrawalRequest,
            newItem: WithdrawalRequest
        ): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Runs only for rows with equal ids; any difference found by equals makes the row rebind.
         */
        override fun areContentsTheSame(
            oldItem: WithdrawalRequest,
            newItem: WithdrawalRequest
        ): Boolean {
            return oldItem == newItem
        }
    }
}
