/*
 * A bottom sheet that lists accounts, reports the tapped one through a callback and then closes,
 * and lets the user edit a per-account tag kept in SecurePreferences. Only newInstance sets the
 * account list, the current selection and the callback. The adapter is built lazily from those
 * values the first time setupRecyclerView touches it. Tag edits are written straight to secure
 * storage under the account id as a string, and then every row is rebound.
 */
package com.albedor.ui.dashboard

import android.app.Dialog
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.albedor.R
import com.albedor.data.local.SecurePreferences
import com.albedor.databinding.BottomSheetAccountPickerBinding
import com.albedor.extension.performHapticClick
import org.koin.android.ext.android.inject

class AccountPickerBottomSheet : BottomSheetDialogFragment() {
    companion object {
        fun newInstance(
            accounts: List<Account>,
            selectedAccountId: Int?,
            onAccountSelected: (Account) -> Unit
        ): AccountPickerBottomSheet {
            return AccountPickerBottomSheet().apply {
                this.accounts = accounts
                this.selectedAccountId = selectedAccountId
                this.onAccountSelected = onAccountSelected
            }
        }
    }

    private var _binding: BottomSheetAccountPickerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window this throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!
    private val securePreferences: SecurePreferences by inject()

    private var accounts: List<Account> = emptyList()
    private var selectedAccountId: Int? = null
    private var onAccountSelected: ((Account) -> Unit)? = null
    /**
     * Being lazy, the adapter is built after newInstance has run and copies selectedAccountId as
     * it is then. The click handler's later update to selectedAccountId does not reach the
     * adapter.
     */
    private val adapter by lazy {
        AccountsAdapter(
            onAccountClick = { account ->
                selectedAccountId = account.id
                onAccountSelected?.invoke(account)
                dismiss()
            },
            onTagClick = { account ->
                showTagEditDialog(account)
            },
            securePreferences = securePreferences,
            selectedAccountId = selectedAccountId
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Expanding on show and setting skipCollapsed opens the sheet at full height. A downward
        // drag then hides it instead of stopping at a collapsed height.
        dialog.setOnShowListener { _ ->
            val bottomSheet = dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BottomSheetAccountPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A sheet the framework recreates (rotation, restored process) has no accounts or callback,
        // which only newInstance sets, so it closes instead of showing an empty list.
        if (onAccountSelected == null) return dismiss()
        setupUI()
        setupRecyclerView()
    }

    private fun setupUI() {
        binding.btnClose.setOnClickListener { view ->
            view.performHapticClick()
            dismiss()
        }

        // With no accounts, a placeholder layout replaces the list.
        if (accounts.isEmpty()) {
            binding.recyclerAccounts.visibility = View.GONE
            binding.layoutNoAccounts.visibility = View.VISIBLE
        } else {
            binding.recyclerAccounts.visibility = View.VISIBLE
            binding.layoutNoAccounts.visibility = View.GONE
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerAccounts.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerAccounts.adapter = adapter
        adapter.submitList(accounts)
    }

    private fun showTagEditDialog(account: Account) {
        // A missing tag becomes an empty string, which selects the "add" title below rather than
        // "edit".
        val currentTag = securePreferences.getAccountTag(account.id.toString()) ?: ""

        val input = EditText(requireContext()).apply {
            setText(currentTag)
            hint = getString(R.string.account_tag_hint)
            // Limits typed tags to 15 characters; the padding values below are raw pixels.
            filters = arrayOf(InputFilter.LengthFilter(15))
            setPadding(48, 32, 48, 32)
        }

        MaterialAlertDialogBuilder(requireContext())
            .setTitle(if (currentTag.isEmpty()) R.string.account_add_tag else R.string.account_edit_tag)
            .setView(input)
            .setPositiveButton(R.string.account_tag_save) { _, _ ->
                val newTag = input.text.toString().trim()
                // The trimmed text is stored even if it is empty. The adapter is not told which
                // row changed, so the whole list is redrawn.
                securePreferences.setAccountTag(account.id.toString(), newTag)
                adapter.notifyDataSetChanged()
            }
            .setNegativeButton(R.string.account_tag_cancel, null)
            .show()

        // Focuses the field so the user can type at once.
        input.requestFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed views alive after its view
        // is gone.
        _binding = null
    }
}
