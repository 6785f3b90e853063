/*
 * Shows the success sheet for the amount in cents taken from the fragment arguments, and passes
 * that amount to AddFundsSuccessViewModel as a Koin parameter. Button taps become intents for the
 * view model, and its state flow is drawn here. Each DataState draws the amount and can carry one
 * event. The PDF event opens a child preview dialog and then clears itself with
 * CloseWireInstructions. The dashboard event dismisses the sheet. The binding is set in
 * onCreateView and cleared in onDestroyView.
 */
package com.albedor.ui.addfunds.success

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.albedor.databinding.FragmentAddFundsSuccessBinding
import com.albedor.extension.centsToDollarString
import com.albedor.extension.performHapticClick
import com.albedor.ui.base.StateScreen
import com.albedor.ui.documents.PdfPreviewDialog
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Full-height bottom sheet shown after the add-funds steps succeed: the amount, the next steps,
 * and the wire instructions PDF that PdfDataHolder handed to the view model.
 */
class AddFundsSuccessFragment : BottomSheetDialogFragment() {

    /**
     * Non-null only from onCreateView to onDestroyView, so reading binding outside that span
     * throws.
     */
    private var _binding: FragmentAddFundsSuccessBinding? = null
    private val binding get() = _binding!!

    /**
     * Lazy, so the argument is read once, on first use. With no arguments the amount is 0 cents
     * and shows as "$0.00".
     */
    private val amountInCents: Long by lazy {
        arguments?.getLong(ARG_AMOUNT_IN_CENTS, 0L) ?: 0L
    }

    /**
     * The factory gets the amount through parametersOf, so the first use of viewModel also reads
     * amountInCents.
     */
    private val viewModel: AddFundsSuccessViewModel by viewModel {
        parametersOf(amountInCents)
    }

    companion object {
        private const val ARG_AMOUNT_IN_CENTS = "amount_in_cents"

        /**
         * The amount goes in the arguments bundle rather than a field, so it is kept when the
         * framework re-creates the fragment.
         */
        fun newInstance(amountInCents: Long): AddFundsSuccessFragment {
            return AddFundsSuccessFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_AMOUNT_IN_CENTS, amountInCents)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The sheet view can be looked up only once the dialog is showing; it opens at full
        // height with no half-height stop.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            )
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
        _binding = FragmentAddFundsSuccessBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()
        observeState()
    }

    private fun setupListeners() {
        binding.btnViewWireInstructions.setOnClickListener {
            it.performHapticClick()
            viewModel.handleIntent(AddFundsSuccessIntent.ViewWireInstructions)
        }

        binding.btnDone.setOnClickListener {
            it.performHapticClick()
            viewModel.handleIntent(AddFundsSuccessIntent.DoneClicked)
        }
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the view lifecycle is at least CREATED, so events are still
            // handled when the sheet is stopped. It ends when the view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.state.collect { screen ->
                    when (screen) {
                        is StateScreen.StartState -> {
                            // Initial state - nothing to show
                        }
                        is StateScreen.DataState -> {
                            renderState(screen.data)
                            // An event is handled every time a DataState holding it is collected,
                            // which is why the PDF branch clears it.
                            screen.event?.let { event ->
                                handleEvent(event)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun renderState(state: AddFundsSuccessScreen) {
        // For example, 250000 cents shows as "$2,500.00".
        binding.amountText.text = state.amountInCents.centsToDollarString()
    }

    private fun handleEvent(event: AddFundsSuccessEvent) {
        when (event) {
            is AddFundsSuccessEvent.ShowPdfPreview -> {
                showPdfPreview(event.pdfData)
                // A new state without the event, so the preview does not open again when the
                // same state is collected again.
                viewModel.handleIntent(AddFundsSuccessIntent.CloseWireInstructions)
            }
            AddFundsSuccessEvent.NavigateToDashboard -> {
                // Only the sheet is dismissed here; no navigation call is made.
                dismiss()
            }
        }
    }

    private fun showPdfPreview(pdfData: ByteArray) {
        // Shown with the child fragment manager, so the preview belongs to this sheet and is
        // removed along with it.
        val dialog = PdfPreviewDialog.newInstance(pdfData, "Wire_Instructions.pdf")
        dialog.show(childFragmentManager, "WireInstructionsPdf")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped to release the old views.
        _binding = null
    }
}
