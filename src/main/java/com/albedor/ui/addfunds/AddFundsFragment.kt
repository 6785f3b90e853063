/*
 * Shows a bottom sheet where the user enters an amount of funds, then confirms it, views wire
 * instructions or moves on to a progress sheet. Taps and text edits are sent to the view model as
 * intents. The view model's state is collected, and each DataState is rendered into the views
 * before its optional one-off event is handled. The view model can react by emitting events that
 * open dialogs, dismiss this sheet or start other sheets. The binding exists only between
 * onCreateView and onDestroyView, so every render and event is bound to the view's lifecycle.
 */
package com.albedor.ui.addfunds

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withStarted
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.albedor.R
import com.albedor.databinding.BottomSheetAddFundsBinding
import com.albedor.extension.centsToDollarString
import com.albedor.extension.performHapticClick
import com.albedor.ui.addfunds.progress.AddFundsProgressFragment
import com.albedor.ui.base.StateScreen
import com.albedor.ui.documents.PdfPreviewDialog
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddFundsFragment : BottomSheetDialogFragment() {

    companion object {
        private const val ARG_SUGGESTED_AMOUNT = "suggested_amount"
        
        /**
         * The amount is stored in the arguments so it survives recreation of the fragment. The
         * default of 0 means no suggestion, because onViewCreated forwards only positive values.
         */
        fun newInstance(suggestedAmountInCents: Long = 0L): AddFundsFragment {
            return AddFundsFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_SUGGESTED_AMOUNT, suggestedAmountInCents)
                }
            }
        }
    }

    private var _binding: BottomSheetAddFundsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!
    
    private val viewModel: AddFundsViewModel by viewModel()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        
        // The sheet's container view can only be looked up once the dialog is shown, so the
        // behavior is configured in the show listener.
        dialog.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            )
            
            bottomSheet?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // With skipCollapsed, a downward drag from the expanded state hides the sheet
                // instead of stopping at the peek height.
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
        _binding = BottomSheetAddFundsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        setupListeners()
        observeState()
        
        // Set initial amount if provided
        arguments?.getLong(ARG_SUGGESTED_AMOUNT, 0L)?.let { amount ->
            if (amount > 0) {
                // This runs on every view creation, including after recreation. A stored value of
                // 0 or any negative value sends nothing.
                viewModel.handleIntent(AddFundsIntent.SetInitialAmount(amount))
            }
        }
    }

    private fun setupListeners() {
        binding.btnClose.setOnClickListener {
            it.performHapticClick()
            dismiss()
        }

        binding.amountInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every change sends the full text, including changes made by setText in renderState.
            // A null Editable is sent as an empty string.
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                viewModel.handleIntent(AddFundsIntent.AmountChanged(text))
            }
        })

        binding.btnViewWireInstructions.setOnClickListener {
            it.performHapticClick()
            viewModel.handleIntent(AddFundsIntent.ViewWireInstructions)
        }

        binding.btnNext.setOnClickListener {
            it.performHapticClick()
            viewModel.handleIntent(AddFundsIntent.NextClicked)
        }
    }

    private fun observeState() {
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // With CREATED, states keep being collected while the sheet is stopped, for as long as
            // the view exists. Each is rendered and its event handled once the sheet is started,
            // because showing or dismissing a sheet cannot be committed after its state is saved.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // The rendering and event handling below run inside withStarted, so a state that
                // arrives while the sheet is stopped waits until it is started again.
                viewModel.state.collect { stateScreen ->
                    when (stateScreen) {
                        is StateScreen.StartState -> {
                            // Initial state, do nothing
                        }
                        is StateScreen.DataState -> lifecycleOwner.withStarted {
                            // The state is rendered before the event is handled, so the views are
                            // current when a dialog opens or the sheet is dismissed.
                            renderState(stateScreen.data)
                            stateScreen.event?.let { handleEvent(it) }
                        }
                    }
                }
            }
        }
    }

    private fun renderState(state: AddFundsScreen) {
        // Update amount input
        if (state.amountInput.isNotEmpty() && binding.amountInput.text.toString() != state.amountInput) {
            binding.amountInput.setText(state.amountInput)
            // After a programmatic replace, the cursor goes to the end of the new text rather than
            // the start.
            binding.amountInput.setSelection(state.amountInput.length)
        }

        // Update button states
        binding.btnNext.isEnabled = state.isValidAmount && !state.isLoading && !state.isSubmitting

        // Update loading indicator
        binding.progressBar.visibility = 
            if (state.isLoading || state.isSubmitting) View.VISIBLE else View.GONE

        // Update error state
        state.error?.let { error ->
            binding.errorText.visibility = View.VISIBLE
            // The error text and the error dialog are separate. The text follows state.error,
            // while the dialog comes only from a ShowError event.
            binding.errorText.text = error.getErrorMessage()
        } ?: run {
            binding.errorText.visibility = View.GONE
        }

        // Disable inputs during submission
        binding.amountInput.isEnabled = !state.isSubmitting
        binding.btnViewWireInstructions.isEnabled = !state.isSubmitting

        // Handle PDF display
        if (state.showWireInstructions && state.pdfData != null) {
            // The preview is opened on every render whose state has both showWireInstructions set
            // and pdfData present. CloseWireInstructions is sent right after it opens.
            showPdfPreview(state.pdfData!!)
            viewModel.handleIntent(AddFundsIntent.CloseWireInstructions)
        }
    }

    private fun showPdfPreview(pdfData: ByteArray) {
        val dialog = PdfPreviewDialog.newInstance(pdfData, "Wire_Instructions.pdf")
        // The dialog is placed in the child fragment manager, so it belongs to this sheet while
        // the sheet stays open.
        dialog.show(childFragmentManager, "WireInstructionsPdf")
    }

    private fun handleEvent(event: AddFundsEvent) {
        when (event) {
            is AddFundsEvent.NavigateToProgress -> {
                navigateToProgress(event.amount)
            }
            is AddFundsEvent.NavigateToSuccess -> {
                navigateToSuccess(event.amount)
            }
            AddFundsEvent.ShowConfirmationDialog -> {
                showConfirmationDialog()
            }
            AddFundsEvent.NavigateBack -> {
                dismiss()
            }
            AddFundsEvent.TriggerHapticFeedback -> {
                // FLAG_IGNORE_GLOBAL_SETTING makes the vibration play even if the user has turned
                // haptic feedback off in system settings.
                binding.root.performHapticFeedback(
                    android.view.HapticFeedbackConstants.LONG_PRESS,
                    android.view.HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                )
            }
            is AddFundsEvent.ShowError -> {
                showErrorDialog(event.message)
            }
        }
    }

    private fun showConfirmationDialog() {
        // The amount shown is read from the most recently cached state. If that state is not a
        // DataState, no dialog is shown.
        val currentState = viewModel.state.replayCache.last() as? StateScreen.DataState ?: return
        
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.add_funds_confirmation_title)
            .setMessage(
                getString(
                    R.string.add_funds_confirmation_message, 
                    currentState.data.amountInCents.centsToDollarString()
                )
            )
            .setPositiveButton(R.string.add_funds_confirm_button) { _, _ ->
                viewModel.handleIntent(AddFundsIntent.ConfirmContribution)
            }
            .setNegativeButton(R.string.add_funds_cancel_button, null)
            .show()
    }

    private fun navigateToProgress(amount: Long) {
        // This sheet is dismissed first, and the progress sheet is then shown in the parent
        // manager, which outlives this sheet.
        dismiss()
        AddFundsProgressFragment.newInstance(amount).show(
            parentFragmentManager,
            "AddFundsProgress"
        )
    }

    private fun navigateToSuccess(amount: Long) {
        // If the view model has no PDF data, nothing happens and this sheet stays open.
        viewModel.getPdfData()?.let { pdf ->
            dismiss()
            val previewDialog = PdfPreviewDialog.newInstance(
                pdf, 
                "Wire_Instructions.pdf"
            )
            // The parent manager is used here because this sheet has already been dismissed and
            // its child manager goes with it.
            previewDialog.show(parentFragmentManager, "WireInstructionsPdf")
        }
    }

    private fun showErrorDialog(message: String) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.error)
            .setMessage(message)
            .setPositiveButton(R.string.ok) { _, _ ->
                viewModel.handleIntent(AddFundsIntent.DismissError)
            }
            .show()
    }

    /**
     * Turns each error type into a localized string for errorText. It calls getString, so it needs
     * the fragment to be attached.
     */
    private fun AddFundsError.getErrorMessage(): String {
        return when (this) {
            is AddFundsError.InvalidAmount -> getString(R.string.add_funds_error_invalid_amount)
            is AddFundsError.NetworkError -> getString(R.string.add_funds_error_network)
            is AddFundsError.FundManagerNotificationError -> getString(R.string.add_funds_error_fund_manager)
            is AddFundsError.DocuSignError -> getString(R.string.add_funds_error_docusign)
            is AddFundsError.WireInstructionsError -> getString(R.string.add_funds_error_wire_instructions)
            is AddFundsError.SubmissionError -> getString(R.string.add_funds_error_submission)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view hierarchy while the fragment itself may live on.
        _binding = null
    }
}
