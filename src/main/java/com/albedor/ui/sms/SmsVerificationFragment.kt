/*
 * Drives the SMS code entry screen. Listeners turn typing and taps into SmsVerificationIntent
 * values for the view model's handleIntent. renderState maps each SmsVerificationScreen snapshot
 * onto the progress bar, verify button, timer and resend link. handleEvent turns one-off events
 * into navigation, dialogs or a toast. Every binding access relies on the view existing between
 * onCreateView and onDestroyView.
 */
package com.albedor.ui.sms

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.albedor.R
import com.albedor.databinding.FragmentSmsVerificationBinding
import com.albedor.extension.performHapticClick
import com.albedor.ui.base.BaseFragment
import com.albedor.ui.base.StateScreen
import com.albedor.util.Logger

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fragment for SMS verification (login).
 * Uses BaseFragment architecture with MVI pattern.
 */
class SmsVerificationFragment : BaseFragment<SmsVerificationScreen, SmsVerificationIntent, SmsVerificationEvent>() {

    /**
     * Backing field for the view binding; set in onCreateView and cleared in onDestroyView.
     */
    private var _binding: FragmentSmsVerificationBinding? = null

    /**
     * Non-null accessor that throws if read before onCreateView or after onDestroyView has cleared
     * the backing field.
     */
    private val binding get() = _binding!!

    override val viewModel: SmsVerificationViewModel by viewModel()

    companion object {
        private const val TAG = "SmsVerificationFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        _binding = FragmentSmsVerificationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    private fun setupViews() {
        Logger.d(TAG, "Setting up SMS verification views")

        // Code input change listener - just send to ViewModel, don't render
        binding.etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs on every edit, including the programmatic clear in showAuthenticationError, so
            // the view model receives the full current text each time; only its length is logged.
            override fun afterTextChanged(s: Editable?) {
                val code = s.toString()
                Logger.d(TAG, "SMS code changed: ${code.length} digits entered")
                viewModel.handleIntent(SmsVerificationIntent.CodeChanged(code))
            }
        })

        binding.btnVerify.setOnClickListener { view ->
            view.performHapticClick()
            Logger.d(TAG, "Verify button clicked")
            viewModel.handleIntent(SmsVerificationIntent.VerifyClicked)
        }

        // Resend only when the current screen data allows it
        binding.tvResend.setOnClickListener { view ->
            view.performHapticClick()
            Logger.d(TAG, "Resend button clicked")
            // Reads the newest replayed state; when it is not a DataState the result falls back to
            // false and the tap does nothing, so resending depends on canResend in the current
            // screen data, not only on the link's enabled look.
            val canResend = ((viewModel.state.replayCache.last() as? StateScreen.DataState<*, *>)?.data as SmsVerificationScreen?)?.canResend ?: false
            if (canResend) {
                viewModel.handleIntent(SmsVerificationIntent.ResendClicked)
            }
        }

        // Request focus on code field
        binding.etCode.requestFocus()
    }

    override fun renderState(state: SmsVerificationScreen) {
        // Show/hide progress
        binding.progressBar.isVisible = state.isLoading

        // Verify button - enable when not loading AND code is 6 digits
        val isButtonEnabled = !state.isLoading && state.code.length == 6
        // The check counts characters: "12345" leaves the button disabled at half opacity, while
        // "123456" with isLoading false enables it at full opacity.
        binding.btnVerify.isEnabled = isButtonEnabled
        binding.btnVerify.alpha = if (isButtonEnabled) 1.0f else 0.5f

        // Timer display
        val timerText = if (state.timeRemaining > 0) {
            "(${state.timeRemaining}s)"
        } else {
            ""
        }
        // For timeRemaining 42 the label reads "(42s)"; at 0 or below it is emptied and hidden.
        binding.tvTimer.text = timerText
        binding.tvTimer.isVisible = state.timeRemaining > 0

        // Resend button - enable when resend is allowed
        binding.tvResend.isEnabled = state.canResend
        // Enabled state and opacity follow canResend, matching the check the click listener makes
        // against the latest state.
        binding.tvResend.alpha = if (state.canResend) 1.0f else 0.5f
    }

    /**
     * Exhaustive over the sealed event class, so a new event subclass needs a branch here before
     * the code compiles.
     */
    override fun handleEvent(event: SmsVerificationEvent) {
        when (event) {
            is SmsVerificationEvent.NavigateToPinSetup -> {
                findNavController().navigate(
                    R.id.action_sms_verification_to_pin_setup
                )
            }

            is SmsVerificationEvent.NavigateToDashboard -> {
                findNavController().navigate(
                    R.id.action_sms_verification_to_dashboard
                )
            }

            is SmsVerificationEvent.ShowAuthenticationError -> {
                showAuthenticationError()
            }

            is SmsVerificationEvent.ShowError -> {
                showError(event.message)
            }

            is SmsVerificationEvent.ShowSuccess -> {
                // Success messages use a short toast, while errors use dialogs that wait for a
                // tap.
                Toast.makeText(requireContext(), event.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showError(message: String) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.error)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    private fun showAuthenticationError() {
        // The dialog cannot be cancelled, so only OK dismisses it; that button clears the code
        // field and pops back to loginFragment, keeping loginFragment itself on the stack.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.error)
            .setMessage("Invalid Password/SMS code or session expired. Please login again.")
            .setPositiveButton(R.string.ok) { _, _ ->
                binding.etCode.setText("")
                findNavController().popBackStack(R.id.loginFragment, false)
            }
            .setCancelable(false)
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // instance lives on.
        _binding = null
    }
}
