/*
 * Hosts the referral form in a bottom sheet dialog and drives it from ReferralViewModel. Each
 * field edit becomes an update intent, and the submit and close buttons send their own intents.
 * The view model's state flow is collected while the view is at least started. Each DataState is
 * rendered, and its attached event is handled only when its eventId is above the last handled id,
 * which is stored in the view model. Events dismiss the sheet, show an error dialog, or show a
 * confirmation whose dismissal closes the sheet.
 */
package com.albedor.ui.referral

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.albedor.R
import com.albedor.databinding.FragmentReferralBinding
import com.albedor.extension.performHapticClick
import com.albedor.ui.base.StateScreen
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Refer-a-friend bottom sheet: a friend's name and phone or email, sent to the fund manager.
 */
class ReferralFragment : BottomSheetDialogFragment() {

    private var _binding: FragmentReferralBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * Resolved through Koin with this fragment as owner, so it outlives a recreation of the
     * fragment; that is what lets lastProcessedEventId survive one.
     */
    private val viewModel: ReferralViewModel by viewModel()

    /**
     * Id of the last handled event, so a DataState delivered again does not repeat its event. It is
     * kept in the view model, so a recreated fragment does not repeat it either.
     */
    private var lastProcessedEventId: Long
        get() = viewModel.lastHandledEventId
        set(value) { viewModel.lastHandledEventId = value }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it sits in onCreate rather
        // than in onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Opened fully expanded so the whole form is visible above the keyboard.
        dialog.setOnShowListener {
            // design_bottom_sheet is the sheet container inside BottomSheetDialog's own layout. It
            // is looked up on show, when the view is attached. If it is missing, the sheet keeps
            // its default behavior.
            dialog.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // With skipCollapsed, dragging down from expanded goes straight to hidden instead
                // of stopping at a collapsed height.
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
        _binding = FragmentReferralBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        observeState()
    }

    private fun setupListeners() {
        with(binding) {
            etFirstName.sendOnChange { ReferralIntent.UpdateFirstName(it) }
            etLastName.sendOnChange { ReferralIntent.UpdateLastName(it) }
            etPhoneNumber.sendOnChange { ReferralIntent.UpdatePhoneNumber(it) }
            etEmailAddress.sendOnChange { ReferralIntent.UpdateEmailAddress(it) }

            btnSubmit.setOnClickListener {
                it.performHapticClick()
                viewModel.handleIntent(ReferralIntent.SubmitReferral)
            }

            btnClose.setOnClickListener {
                it.performHapticClick()
                viewModel.handleIntent(ReferralIntent.NavigateBack)
            }
        }
    }

    /**
     * Sends the intent built from the field's text after every edit.
     */
    private fun EditText.sendOnChange(intentFor: (String) -> ReferralIntent) {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.handleIntent(intentFor(s.toString()))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the view drops below STARTED and restarts
            // it on return, so the latest state is collected again; the eventId check keeps its
            // event from firing a second time.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { screenState ->
                    when (screenState) {
                        is StateScreen.StartState -> {
                            // Nothing to render for the start state
                        }
                        is StateScreen.DataState -> {
                            renderState(screenState.data)

                            screenState.event?.let { event ->
                                if (screenState.eventId > lastProcessedEventId) {
                                    // Stored before the handler runs, so an event that dismisses
                                    // the sheet or throws still counts as handled.
                                    lastProcessedEventId = screenState.eventId
                                    handleEvent(event)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The text fields are not written back: they are the source of the typed values.
     */
    private fun renderState(state: ReferralScreen) {
        binding.tilFirstName.error = state.firstNameError
        binding.tilEmailAddress.error = state.emailError

        binding.tvContactError.isVisible = state.contactError != null
        binding.tvContactError.text = state.contactError

        binding.progressBar.isVisible = state.isLoading
        // Submit stays disabled until the view model reports a valid form, and also while a
        // submission is in flight.
        binding.btnSubmit.isEnabled = state.isFormValid && !state.isLoading
    }

    private fun handleEvent(event: ReferralEvent) {
        when (event) {
            is ReferralEvent.NavigateBack -> dismiss()
            is ReferralEvent.ShowSuccessDialog -> showSuccessDialog()
            is ReferralEvent.ShowError -> {
                // The error dialog only informs: the sheet stays open with the form as typed, so
                // the user can submit again.
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.error)
                    .setMessage(event.message)
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }
        }
    }

    /**
     * The sheet closes once the confirmation is dismissed, by its button or by back.
     */
    private fun showSuccessDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.referral_success_title)
            .setMessage(R.string.referral_success_message)
            .setPositiveButton(R.string.ok, null)
            .setOnDismissListener {
                // dismiss needs the fragment still attached, and the confirmation can be dismissed
                // after the sheet is gone.
                if (isAdded) dismiss()
            }
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
