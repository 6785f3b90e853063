/*
 * Shows accounts as cards, each with a name, a readable account type, an optional join month, an
 * accent color chosen by row position, an optional tag chip and a selection highlight. submitList
 * swaps in a whole new list and redraws every row. Each bind looks up the account's tag in
 * SecurePreferences, keyed by the account id as a string. Taps on the card go to onAccountClick,
 * and taps on the chip or the add-tag button go to onTagClick, each after a haptic click. The row
 * whose id equals selectedAccountId gets the check icon and a blue stroke.
 */
package com.albedor.ui.dashboard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.albedor.R
import com.albedor.data.local.SecurePreferences
import com.albedor.databinding.ItemAccountBinding
import com.albedor.extension.performHapticClick
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Adapter for displaying user accounts in a RecyclerView
 */
class AccountsAdapter(
    private val onAccountClick: (Account) -> Unit,
    private val onTagClick: (Account) -> Unit,
    private val securePreferences: SecurePreferences,
    private var selectedAccountId: Int?
) : RecyclerView.Adapter<AccountsAdapter.AccountViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until submitList is first called.
     */
    private var accounts: List<Account> = emptyList()

    fun submitList(newAccounts: List<Account>) {
        // The reference is replaced without any diffing, and notifyDataSetChanged then rebinds
        // every visible row, which also rereads every tag from preferences.
        accounts = newAccounts
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val binding = ItemAccountBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return AccountViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        holder.bind(accounts[position])
    }

    override fun getItemCount(): Int = accounts.size

    inner class AccountViewHolder(
        private val binding: ItemAccountBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(account: Account) {
            val context = binding.root.context
            val isSelected = account.id == selectedAccountId

            // Bind account name and type
            binding.textAccountName.text = account.displayName
            binding.textAccountType.text = formatAccountType(account.accountType)

            // Format date joined
            if (account.dateJoined != null) {
                // The input must be year-month-day, so "2021-03-15" is shown as "March 2021". A
                // null parse result, a parse exception or a missing date all hide the line. Each
                // branch sets visibility so that a recycled holder never keeps the previous
                // account's text.
                try {
                    val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    val outputFormat = SimpleDateFormat("MMMM yyyy", Locale.US)
                    val date = inputFormat.parse(account.dateJoined)
                    if (date != null) {
                        val formattedDate = outputFormat.format(date)
                        binding.textMemberSince.text = context.getString(R.string.account_member_since, formattedDate)
                        binding.textMemberSince.visibility = android.view.View.VISIBLE
                    } else {
                        binding.textMemberSince.visibility = android.view.View.GONE
                    }
                } catch (e: Exception) {
                    binding.textMemberSince.visibility = android.view.View.GONE
                }
            } else {
                binding.textMemberSince.visibility = android.view.View.GONE
            }

            // Set account color
            val colorResId = getAccountColor(adapterPosition)
            // The color follows the row position rather than the account, so an account's color
            // can change when the list order changes.
            binding.viewAccountColor.backgroundTintList = context.getColorStateList(colorResId)

            // Bind tag (stored in secure preferences)
            val tag = securePreferences.getAccountTag(account.id.toString())
            // A null or empty tag shows the add button instead of the chip. Both views are set in
            // each branch because recycled holders keep the previous row's visibility. The chip
            // uses the same tint as the color strip.
            if (tag != null && tag.isNotEmpty()) {
                binding.chipTag.visibility = android.view.View.VISIBLE
                binding.chipTag.text = tag
                binding.chipTag.setChipBackgroundColor(context.getColorStateList(colorResId))
                binding.btnAddTag.visibility = android.view.View.GONE
            } else {
                binding.chipTag.visibility = android.view.View.GONE
                binding.btnAddTag.visibility = android.view.View.VISIBLE
            }

            // Handle tag click
            binding.chipTag.setOnClickListener {
                it.performHapticClick()
                onTagClick(account)
            }

            // The chip and the add button call the same onTagClick, so that callback must handle
            // both adding a new tag and editing an existing one.
            binding.btnAddTag.setOnClickListener {
                it.performHapticClick()
                onTagClick(account)
            }

            // Show/hide selection indicator
            binding.iconSelected.visibility = if (isSelected) {
                android.view.View.VISIBLE
            } else {
                android.view.View.GONE
            }

            // Update card stroke based on selection
            if (isSelected) {
                // Unselected rows only get their stroke width reset to 0 and keep their old stroke
                // color, which has no visible effect while the width is zero.
                binding.cardAccount.strokeWidth = 4
                binding.cardAccount.setStrokeColor(context.getColor(R.color.adaptive_blue))
            } else {
                binding.cardAccount.strokeWidth = 0
            }

            // Handle card click
            binding.cardAccount.setOnClickListener {
                it.performHapticClick()
                onAccountClick(account)
            }
        }

        private fun formatAccountType(type: String): String {
            val context = binding.root.context
            // Known type codes map to string resources. Any other code becomes readable text:
            // underscores turn into spaces, the text is lowercased and its first letter is
            // titlecased, so "HEALTH_SAVINGS" becomes "Health savings".
            return when (type) {
                "INDIVIDUAL" -> context.getString(R.string.account_type_individual)
                "SEP_IRA" -> context.getString(R.string.account_type_sep_ira)
                "TRADITIONAL_IRA" -> context.getString(R.string.account_type_traditional_ira)
                "ROTH_IRA" -> context.getString(R.string.account_type_roth_ira)
                "TRUST" -> context.getString(R.string.account_type_trust)
                "LLC" -> context.getString(R.string.account_type_llc)
                "SIMPLE_IRA" -> context.getString(R.string.account_type_simple_ira)
                "JOINT_TENANTS_WITH_RIGHT_OF_SURVIVORSHIP" -> context.getString(R.string.account_type_joint)
                "CORPORATION" -> context.getString(R.string.account_type_corporation)
                else -> type.replace("_", " ").lowercase().replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(Locale.US) else it.toString()
                }
            }
        }

        private fun getAccountColor(position: Int): Int {
            // Cycle through different account colors
            val colors = listOf(
                R.color.adaptive_blue,
                R.color.green,
                R.color.purple,
                R.color.orange,
                R.color.info
            )
            // The five colors repeat by position. For example, position 7 gives 7 % 5 = 2, which
            // is purple.
            return colors[position % colors.size]
        }
    }
}
