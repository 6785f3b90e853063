/*
 * Displays the notification list in a RecyclerView. ListAdapter diffs each submitted list with
 * NotificationDiffCallback and updates only the rows that changed. onCreateViewHolder inflates one
 * item binding per holder and hands it the click lambda from the constructor. bind then fills the
 * row from the notification's type, title, short content and relative date. A tap plays a haptic
 * click and passes the row's notification to that lambda.
 */
package com.albedor.ui.notifications

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.albedor.R
import com.albedor.data.model.UnifiedNotification
import com.albedor.databinding.ItemNotificationBinding
import com.albedor.extension.performHapticClick
import com.albedor.util.NotificationDateFormatter

/**
 * NotificationAdapter
 * -------------------
 * RecyclerView adapter untuk daftar unified notifications.
 */
class NotificationAdapter(
    private val onNotificationClick: (UnifiedNotification) -> Unit
) : ListAdapter<UnifiedNotification, NotificationAdapter.NotificationViewHolder>(
    NotificationDiffCallback()
) {

    /**
     * The inflated view is not attached to parent (false), because RecyclerView adds the holder's
     * view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
        val binding = ItemNotificationBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Every holder gets the same click lambda, so one handler serves the whole list.
        return NotificationViewHolder(binding, onNotificationClick)
    }

    override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
        // getItem reads from the list ListAdapter has currently committed, so position matches
        // what the diff last applied.
        holder.bind(getItem(position))
    }

    /**
     * ViewHolder untuk setiap notification item.
     */
    class NotificationViewHolder(
        private val binding: ItemNotificationBinding,
        private val onNotificationClick: (UnifiedNotification) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Holders are recycled, so every view and the click listener are set again on each bind;
         * the listener captures the notification bound now, not an earlier one.
         */
        fun bind(notification: UnifiedNotification) {
            val iconRes = notification.type.iconRes
            val colorRes = notification.type.colorRes
            val color = ContextCompat.getColor(binding.root.context, colorRes)

            with(binding) {
                // Icon
                iconType.setImageResource(iconRes)
                // The icon is tinted white for every type, while the circle behind it takes the
                // type's color.
                iconType.setColorFilter(
                    ContextCompat.getColor(root.context, R.color.white)
                )
                // A tint keeps the background drawable's shape and only recolors it, unlike
                // setting a plain background color.
                iconBackground.backgroundTintList =
                    ColorStateList.valueOf(color)

                // Title
                textTitle.text = notification.title

                // Type badge
                textTypeBadge.text = notification.type.displayName.uppercase()

                // Content preview
                textContent.text = notification.shortContent

                // Date (relative format)
                textDate.text = NotificationDateFormatter.formatRelativeDate(notification.date)

                // Click listener
                root.setOnClickListener {
                    // The haptic feedback runs before the callback, so it plays even if the
                    // callback navigates away.
                    it.performHapticClick()
                    onNotificationClick(notification)
                }
            }
        }
    }

    /**
     * DiffUtil callback untuk efficient list updates.
     */
    private class NotificationDiffCallback : DiffUtil.ItemCallback<UnifiedNotification>() {
        /**
         * Rows are matched by id alone, so an item whose fields changed but whose id is unchanged
         * keeps its row and is only rebound.
         */
        override fun areItemsTheSame(
            oldItem: UnifiedNotification,
            newItem: UnifiedNotification
        ): Boolean = oldItem.id == newItem.id

        /**
         * Relies on UnifiedNotification's equals; when it reports a difference for an item with
         * the same id, that row is rebound.
         */
        override fun areContentsTheSame(
            oldItem: UnifiedNotification,
            newItem: UnifiedNotification
        ): Boolean = oldItem == newItem
    }
}
