/*
 * A bottom sheet collects an amount, a comment and a date for a new request, and sends each edit
 * and tap to NewRequestViewModel as an intent instead of acting on it directly. The view model
 * answers through its state flow. observeState draws each DataState and then runs the event
 * carried with it, at most once. Those events open the date picker, dismiss the sheet, show toasts
 * or post a fragment result under REQUEST_KEY for the parent. The binding must be inflated in
 * onCreateView before onViewCreated wires the listeners, since every handler goes through it.
 */
package com.albedor.ui.requests.newrequest

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.albedor.R
import com.albedor.databinding.FragmentNewRequestBinding
import com.albedor.extension.hideKeyboard
import com.albedor.extension.performHapticClick
import com.albedor.ui.base.StateScreen
import com.albedor.util.Logger
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class NewRequestFragment : BottomSheetDialogFragment() {
    
    /**
     * Set in onCreateView; any read before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentNewRequestBinding
    /**
     * Koin scopes this to the fragment's ViewModelStore, so it outlives a recreated view, along
     * with the id read through lastEventId.
     */
    private val viewModel: NewRequestViewModel by viewModel()

    /**
     * Id of the last event handled, so a state collected again does not repeat its event. It is
     * kept in the view model, so a recreated fragment does not repeat it either.
     */
    private var lastEventId: Long
        get() = viewModel.lastHandledEventId
        set(value) { viewModel.lastHandledEventId = value }
    
    /**
     * REQUEST_KEY and RESULT_SUCCESS are the contract with the parent, which listens on
     * REQUEST_KEY and reads RESULT_SUCCESS as the string "true".
     */
    companion object {
        private const val TAG = "NewRequestFragment"
        const val REQUEST_KEY = "new_request_result"
        const val RESULT_SUCCESS = "success"
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        binding = FragmentNewRequestBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        setupListeners()
        observeState()
    }
    
    private fun setupListeners() {
        // Hide keyboard when clicking outside
        binding.rootLayout.setOnClickListener {
            // Both fields lose focus so that neither keeps a cursor once the keyboard is hidden.
            binding.commentInput.clearFocus()
            binding.amountInput.clearFocus()
            hideKeyboard(it)
        }
        
        // Amount input
        binding.amountInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            
            override fun afterTextChanged(s: Editable?) {
                // Each edit, including a paste or clearing the field, sends the whole current text
                // rather than the change, so the view model always parses the complete value.
                viewModel.handleIntent(NewRequestIntent.AmountChanged(s.toString()))
            }
        })
        
        // Comment input
        binding.commentInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            
            override fun afterTextChanged(s: Editable?) {
                viewModel.handleIntent(NewRequestIntent.CommentChanged(s.toString()))
            }
        })
        
        // Comment input - hide keyboard on done action
        binding.commentInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Clearing focus alone can hand it to another focusable view, so the root takes it
                // next.
                v.clearFocus()
                binding.rootLayout.requestFocus()
                hideKeyboard(v)
                // Returning true consumes Done so the IME runs no default action; any other action
                // returns false and keeps its normal handling.
                true
            } else {
                false
            }
        }
        
        // Date input
        binding.dateInput.setOnClickListener {
            // The picker does not open here: the view model must answer ShowDatePicker with an
            // event, which handleEvent turns into showDatePicker.
            performHapticClick(it)
            binding.commentInput.clearFocus()
            binding.amountInput.clearFocus()
            binding.rootLayout.requestFocus()
            hideKeyboard(binding.root)
            viewModel.handleIntent(NewRequestIntent.ShowDatePicker)
        }
        
        // The end icon repeats the date field's steps so both entry points behave the same.
        binding.dateInputLayout.setEndIconOnClickListener {
            performHapticClick(it)
            binding.commentInput.clearFocus()
            binding.amountInput.clearFocus()
            binding.rootLayout.requestFocus()
            hideKeyboard(binding.root)
            viewModel.handleIntent(NewRequestIntent.ShowDatePicker)
        }
        
        // Buttons
        binding.submitButton.setOnClickListener {
            // Tapping is possible only while renderState has left the button enabled; validation
            // and the submitting flag are decided by the view model.
            performHapticClick(it)
            binding.commentInput.clearFocus()
            binding.amountInput.clearFocus()
            binding.rootLayout.requestFocus()
            hideKeyboard(binding.root)
            viewModel.handleIntent(NewRequestIntent.SubmitRequest)
        }
        
        binding.cancelButton.setOnClickListener {
            performHapticClick(it)
            binding.commentInput.clearFocus()
            binding.amountInput.clearFocus()
            binding.rootLayout.requestFocus()
            hideKeyboard(binding.root)
            viewModel.handleIntent(NewRequestIntent.Cancel)
        }
    }
    
    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, which re-delivers the current
            // state; that is why events are guarded by id.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.state.collect { stateScreen ->
                    when (stateScreen) {
                        is StateScreen.StartState -> {
                            // Loading initial state
                        }
                        
                        is StateScreen.DataState -> {
                            renderState(stateScreen.data)
                            // The event is handled after rendering, so a picker or dismissal sees
                            // the fields already drawn. It rides inside the state, so its id keeps it
                            // from running again when this same state is collected again.
                            if (stateScreen.eventId > lastEventId) {
                                lastEventId = stateScreen.eventId
                                stateScreen.event?.let { handleEvent(it) }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Fields are only ever set from the given state; nothing is read back from the views. With
     * isSubmitting=false and isFormValid=true the button is enabled and labelled submit. With
     * isSubmitting=true it is disabled, shows the submitting label and the progress bar, whatever
     * isFormValid is.
     */
    internal fun renderState(screen: NewRequestScreen) {
        Logger.d(TAG, "=== Rendering State ===")
        Logger.d(TAG, "State values:")
        Logger.d(TAG, "  - isSubmitting: ${screen.isSubmitting}")
        Logger.d(TAG, "  - isFormValid: ${screen.isFormValid}")
        Logger.d(TAG, "  - isAmountValid: ${screen.isAmountValid}")
        Logger.d(TAG, "  - isDateValid: ${screen.isDateValid}")
        Logger.d(TAG, "  - amountInCents: ${screen.amountInCents}")
        Logger.d(TAG, "  - selectedDate: ${screen.selectedDate}")
        Logger.d(TAG, "  - minimumDate: ${screen.minimumDate}")
        
        // Update date display
        screen.selectedDate?.let { date ->
            val dateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.US)
            // The text is month abbreviation, two-digit day and four-digit year in the US locale,
            // whatever the device language; a null date leaves the previous text in place.
            binding.dateInput.setText(dateFormat.format(date))
            Logger.d(TAG, "Date display updated: ${dateFormat.format(date)}")
        }
        
        // Update button state
        binding.progressBar.visibility = if (screen.isSubmitting) View.VISIBLE else View.GONE
        val buttonEnabled = !screen.isSubmitting && screen.isFormValid
        binding.submitButton.isEnabled = buttonEnabled
        binding.submitButton.text = if (screen.isSubmitting) {
            getString(R.string.new_request_submitting)
        } else {
            getString(R.string.new_request_submit)
        }
        
        Logger.d(TAG, "Submit button enabled: $buttonEnabled")
        Logger.d(TAG, "  - Reason: isSubmitting=${screen.isSubmitting}, isFormValid=${screen.isFormValid}")
        Logger.d(TAG, "====================")
        
        // Show error if any
        screen.error?.let { error ->
            handleError(error)
            // Clearing the error in the view model stops the next render of the same screen from
            // showing the toast again.
            viewModel.clearError()
        }
    }
    
    internal fun handleEvent(event: NewRequestEvent) {
        when (event) {
            is NewRequestEvent.ShowDatePicker -> {
                showDatePicker()
            }
            
            is NewRequestEvent.NavigateBack -> {
                Logger.d(TAG, "Dismissing bottom sheet")
                // This is the only place the sheet dismisses itself; a successful submit does not
                // dismiss it unless NavigateBack follows.
                dismiss()
            }
            
            is NewRequestEvent.RequestSubmittedSuccessfully -> {
                Logger.d(TAG, "Request submitted successfully")
                // Show success toast
                Toast.makeText(
                    requireContext(),
                    getString(R.string.new_request_success),
                    Toast.LENGTH_LONG
                ).show()
                
                // Set result
                parentFragmentManager.setFragmentResult(REQUEST_KEY, Bundle().apply {
                    // The result goes on parentFragmentManager, the manager hosting this sheet,
                    // where the parent's listener is registered; the value is a string, not a
                    // boolean.
                    putString(RESULT_SUCCESS, "true")
                })
            }
            
            is NewRequestEvent.ShowError -> {
                Logger.e(TAG, "Error: ${event.message}")
                Toast.makeText(requireContext(), event.message, Toast.LENGTH_LONG).show()
            }
            
            is NewRequestEvent.ShowToast -> {
                Toast.makeText(requireContext(), event.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    private fun showDatePicker() {
        val calendar = Calendar.getInstance()
        // replayCache is read without suspending and requires at least one emitted state, since
        // last() throws on an empty list; a StartState gives null, so the picker opens on today
        // with no minimum.
        val currentState = (viewModel.state.replayCache.last() as? StateScreen.DataState)?.data
        
        // With no selected date the picker starts at the current day.
        currentState?.selectedDate?.let { date ->
            calendar.time = date
        }
        
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth ->
                val selectedCalendar = Calendar.getInstance()
                // DatePicker's month is zero-based like Calendar's, so it passes through
                // unchanged; the hour and minute stay at the current time of day.
                selectedCalendar.set(year, month, dayOfMonth)
                viewModel.handleIntent(NewRequestIntent.DateSelected(selectedCalendar.time))
            },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        
        // Set minimum date
        currentState?.minimumDate?.let { minDate ->
            datePickerDialog.datePicker.minDate = minDate.time
        }
        
        // A pick is not written to the field here; it returns as DateSelected, and the text
        // changes only when the view model emits a new state.
        datePickerDialog.show()
    }
    
    /**
     * ValidationError and UnknownError carry their own text, while the other two map to string
     * resources; the when has no else, so a new error type must be added here.
     */
    private fun handleError(error: NewRequestError) {
        val message = when (error) {
            is NewRequestError.ValidationError -> error.message
            NewRequestError.NetworkError -> getString(R.string.error_network)
            NewRequestError.SubmitError -> getString(R.string.new_request_error_invalid_form)
            is NewRequestError.UnknownError -> error.message
        }
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }
}
