/*
 * Runs a three-step add-funds operation inside a fully expanded bottom sheet that cannot be
 * dragged, and mirrors each step's status on screen. The amount in cents goes from the fragment
 * arguments into the view model as a Koin parameter. onViewCreated wires the views, launches state
 * collection and then sends StartProcess. Each DataState is drawn as three step rows plus an
 * error-action bar. Any event attached to that state then dismisses the sheet, opens the success
 * sheet with the PDF bytes, shows a dialog or opens a share chooser.
 */
package com.albedor.ui.addfunds.progress

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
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
import com.albedor.databinding.FragmentAddFundsProgressBinding
import com.albedor.databinding.ItemProgressStepBinding
import com.albedor.ui.addfunds.PdfDataHolder
import com.albedor.ui.addfunds.success.AddFundsSuccessFragment
import com.albedor.ui.base.StateScreen
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Add Funds Progress Fragment
 *
 * Full-screen bottom sheet showing the 3-step progress for Add Funds.
 * Displays step status with icons and transitions to success fragment.
 */
class AddFundsProgressFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
     */
    private var _binding: FragmentAddFundsProgressBinding? = null
    /**
     * Throws if read outside the view's lifetime, so only code running between onCreateView and
     * onDestroyView may use it.
     */
    private val binding get() = _binding!!

    // Step binding helpers
    private lateinit var step1Binding: ItemProgressStepBinding
    private lateinit var step2Binding: ItemProgressStepBinding
    private lateinit var step3Binding: ItemProgressStepBinding

    /**
     * Read once, on first access, from the arguments; missing arguments or a missing key both give
     * 0, so a fragment not built through newInstance runs with an amount of 0.
     */
    private val amountInCents: Long by lazy {
        arguments?.getLong(ARG_AMOUNT_IN_CENTS, 0L) ?: 0L
    }

    /**
     * Koin creates the view model with amountInCents as its parameter, so the lazy amount is read
     * when the view model is first touched in onViewCreated.
     */
    private val viewModel: AddFundsProgressViewModel by viewModel {
        parametersOf(amountInCents)
    }

    companion object {
        private const val ARG_AMOUNT_IN_CENTS = "amount_in_cents"

        /**
         * Passing the amount through the arguments Bundle keeps it available after the fragment is
         * recreated, when the no-argument constructor is used.
         */
        fun newInstance(amountInCents: Long): AddFundsProgressFragment {
            return AddFundsProgressFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_AMOUNT_IN_CENTS, amountInCents)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The behaviour is configured in the show listener because the sheet view only exists in
        // the dialog once it is shown; if findViewById returns null, the let block is skipped and
        // the defaults stay.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(
                com.google.android.material.R.id.design_bottom_sheet
            )
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                // Together with skipCollapsed, the sheet opens fully and never rests at the
                // collapsed height.
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                behavior.skipCollapsed = true
                behavior.isDraggable = false // Prevent swipe dismiss during processing
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAddFundsProgressBinding.inflate(inflater, container, false)

        // Initialize step bindings
        step1Binding = ItemProgressStepBinding.bind(binding.progressItem1.root)
        // Binding each included row's root gives typed access to its icons, title and error text;
        // this runs here so the lateinit fields are set before onViewCreated uses them.
        step2Binding = ItemProgressStepBinding.bind(binding.progressItem2.root)
        step3Binding = ItemProgressStepBinding.bind(binding.progressItem3.root)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Titles and click listeners are set before state collection starts, and collection is
        // launched before StartProcess is sent to the view model.
        setupProgressItems()
        setupListeners()
        observeState()

        // Start the process
        viewModel.handleIntent(AddFundsProgressIntent.StartProcess)
    }

    /**
     * Titles are set once; renderState only changes icons, colours and error text, never the
     * titles.
     */
    private fun setupProgressItems() {
        step1Binding.stepTitle.text = getString(R.string.add_funds_progress_step1)
        step2Binding.stepTitle.text = getString(R.string.add_funds_progress_step2)
        step3Binding.stepTitle.text = getString(R.string.add_funds_progress_step3)
    }

    private fun setupListeners() {
        binding.btnRetry.setOnClickListener {
            viewModel.handleIntent(AddFundsProgressIntent.RetryClicked)
        }

        binding.btnCancel.setOnClickListener {
            viewModel.handleIntent(AddFundsProgressIntent.CancelClicked)
        }

        binding.btnViewDetails.setOnClickListener {
            viewModel.handleIntent(AddFundsProgressIntent.ViewErrorDetails)
        }

        binding.btnShareError.setOnClickListener {
            viewModel.handleIntent(AddFundsProgressIntent.ShareError)
        }
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the view lifecycle is at least CREATED. State and events keep
            // arriving while the fragment is stopped, up to onDestroyView, and are rendered and
            // handled once it is started, because the dismiss and the success sheet cannot be
            // committed after its state is saved.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // StartState draws nothing. A DataState waits in withStarted until the view is
                // STARTED, and its event, if any, is handled right after the rows are drawn for
                // that same emission.
                viewModel.state.collect { screen ->
                    when (screen) {
                        is StateScreen.StartState -> {
                            // Initial state - nothing to show
                        }
                        is StateScreen.DataState -> viewLifecycleOwner.withStarted {
                            renderState(screen.data)

                            screen.event?.let { event ->
                                handleEvent(event)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Every row is redrawn from the given screen, so the result depends only on the latest state
     * and not on earlier renders.
     */
    private fun renderState(state: AddFundsProgressScreen) {
        // Update step 1
        updateProgressItem(
            binding = step1Binding,
            status = state.step1Status,
            errorMessage = state.step1Error
        )

        // Update step 2
        updateProgressItem(
            binding = step2Binding,
            status = state.step2Status,
            errorMessage = state.step2Error
        )

        // Update step 3
        updateProgressItem(
            binding = step3Binding,
            status = state.step3Status,
            errorMessage = state.step3Error
        )

        // Show/hide error actions
        val hasError = state.step1Status == ProgressStatus.Error ||
                state.step2Status == ProgressStatus.Error ||
                state.step3Status == ProgressStatus.Error

        // One failing step is enough to show the actions: for example, step1 Success, step2 Error
        // and step3 Pending makes the container VISIBLE.
        binding.errorActionsContainer.visibility = if (hasError) View.VISIBLE else View.GONE
    }

    private fun updateProgressItem(
        binding: ItemProgressStepBinding,
        status: ProgressStatus,
        errorMessage: String?
    ) {
        // Each branch sets all four icons and the error line explicitly, so a change from any
        // status to any other leaves exactly one icon visible; a new status needs the same full
        // set.
        when (status) {
            ProgressStatus.Pending -> {
                binding.pendingIcon.visibility = View.VISIBLE
                binding.progressSpinner.visibility = View.GONE
                binding.successIcon.visibility = View.GONE
                binding.errorIcon.visibility = View.GONE
                binding.stepErrorMessage.visibility = View.GONE

                // Passing null as the theme resolves the colour resource without theme attributes.
                binding.stepTitle.setTextColor(resources.getColor(R.color.text_tertiary, null))
            }
            ProgressStatus.Loading -> {
                binding.pendingIcon.visibility = View.GONE
                binding.progressSpinner.visibility = View.VISIBLE
                binding.successIcon.visibility = View.GONE
                binding.errorIcon.visibility = View.GONE
                binding.stepErrorMessage.visibility = View.GONE

                binding.stepTitle.setTextColor(resources.getColor(R.color.text_primary, null))
            }
            ProgressStatus.Success -> {
                binding.pendingIcon.visibility = View.GONE
                binding.progressSpinner.visibility = View.GONE
                binding.successIcon.visibility = View.VISIBLE
                binding.errorIcon.visibility = View.GONE
                binding.stepErrorMessage.visibility = View.GONE

                binding.stepTitle.setTextColor(resources.getColor(R.color.success, null))
            }
            ProgressStatus.Error -> {
                binding.pendingIcon.visibility = View.GONE
                binding.progressSpinner.visibility = View.GONE
                binding.successIcon.visibility = View.GONE
                binding.errorIcon.visibility = View.VISIBLE

                binding.stepErrorMessage.visibility = View.VISIBLE
                // A null message falls back to the generic unknown-error string, so an Error row
                // never shows blank text.
                binding.stepErrorMessage.text = errorMessage ?: getString(R.string.error_unknown)

                binding.stepTitle.setTextColor(resources.getColor(R.color.error, null))
            }
        }
    }

    /**
     * Reached only from inside withStarted, so dismissing, showing sheets and starting activities
     * happen while the view is started.
     */
    private fun handleEvent(event: AddFundsProgressEvent) {
        when (event) {
            is AddFundsProgressEvent.NavigateToSuccess -> {
                navigateToSuccess(event.amountInCents, event.pdfData)
            }
            is AddFundsProgressEvent.NavigateBack -> {
                dismiss()
            }
            is AddFundsProgressEvent.ShowErrorDialog -> {
                showErrorDialog(event.title, event.message)
            }
            is AddFundsProgressEvent.ShareErrorText -> {
                shareError(event.errorText)
            }
        }
    }

    private fun navigateToSuccess(amountInCents: Long, pdfData: ByteArray) {
        // This sheet is dismissed first, and the success sheet is then added to the same
        // parentFragmentManager that hosted it.
        dismiss()

        // Store PDF data in holder for success fragment
        PdfDataHolder.store(pdfData)

        // Show success fragment
        val successFragment = AddFundsSuccessFragment.newInstance(amountInCents)
        // Only the amount goes through the success fragment's arguments; the PDF bytes are placed
        // in PdfDataHolder before show is called.
        successFragment.show(parentFragmentManager, "AddFundsSuccess")
    }

    private fun showErrorDialog(title: String, message: String) {
        // Built on the current context; the positive button has no listener, so pressing it just
        // closes the dialog.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    private fun shareError(errorText: String) {
        // A plain-text ACTION_SEND carrying a subject and the error text lets any app that accepts
        // shared text receive the report.
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, "Acme Finance - Add Funds Error Report")
            putExtra(Intent.EXTRA_TEXT, errorText)
        }
        // Wrapping the intent in createChooser shows the app picker each time, titled with the
        // share-error string.
        startActivity(
            Intent.createChooser(
                shareIntent,
                getString(R.string.add_funds_progress_share_error)
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super.onDestroyView so the binding no longer holds the destroyed view
        // hierarchy while the fragment itself lives on.
        _binding = null
    }
}
