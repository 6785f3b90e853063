/*
 * Runs the login screen by sending user input to LoginViewModel as LoginIntent values and drawing
 * the LoginScreen state it gets back. Text watchers, the terms checkbox and the buttons each send
 * intents; renderState copies state into the views, changing a view only when it differs, so
 * listeners fired by those writes do not loop. handleEvent turns one-off LoginEvent values into
 * navigation or dialogs, and several dialog buttons send further intents back. The view binding
 * exists only between onCreateView and onDestroyView, and checkingStatusDialog is kept between a
 * show event and a later dismiss event.
 */
package com.albedor.ui.login

import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.albedor.R
import com.albedor.data.dto.AccountStatusData
import com.albedor.databinding.FragmentLoginBinding
import com.albedor.extension.performHapticClick
import com.albedor.ui.base.BaseFragment
import com.albedor.ui.dialog.WebViewDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginFragment : BaseFragment<LoginScreen, LoginIntent, LoginEvent>() {

    /**
     * Backing field for the view binding; set in onCreateView and cleared in onDestroyView so the
     * fragment does not keep the destroyed view hierarchy.
     */
    private var _binding: FragmentLoginBinding? = null
    /**
     * Throws if read outside the onCreateView to onDestroyView window, so listeners and
     * renderState may only use it while the view exists.
     */
    private val binding get() = _binding!!
    private val loginViewModel: LoginViewModel by viewModel()
    /**
     * Gives the base class the Koin-injected view model, typed as LoginViewModel so LoginIntent
     * values can be passed to handleIntent.
     */
    override val viewModel: LoginViewModel get() = loginViewModel

    /**
     * Stored so a later DismissCheckingStatus event, or onDestroyView, can close the
     * non-cancellable dialog that ShowCheckingStatus opened.
     */
    private var checkingStatusDialog: Dialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        _binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Reads the terms text from the freshly inflated layout, so it has to run after
        // onCreateView on every view creation.
        setupClickableTerms()

        // Clear state whenever the view is created
        viewModel.handleIntent(LoginIntent.ClearState)
    }

    private fun setupViews() {
        // Each edit sends the whole current text, not a delta; when renderState writes the same
        // value back, this fires again with equal text and renderState then stops.
        binding.etEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.handleIntent(LoginIntent.EmailChanged(s.toString()))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Works the same way as the email watcher, sending the full password text after each
        // change.
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.handleIntent(LoginIntent.PasswordChanged(s.toString()))
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // Sends a toggle rather than the new value, so only when the box differs from the view
        // model's flag. This listener also fires when renderState sets isChecked to the flag, and
        // must not toggle it back.
        binding.cbTerms.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked != viewModel.currentState.agreeToTerms) {
                viewModel.handleIntent(LoginIntent.ToggleTermsAgreement)
            }
        }

        // Clicks only arrive while the button is enabled, which renderState allows only for the
        // combination of state it checks.
        binding.btnLogin.setOnClickListener {
            it.performHapticClick()
            viewModel.handleIntent(LoginIntent.LoginClicked)
        }

        // Sends the same intent as the reset button in the attempt-warning dialog.
        binding.tvForgotPassword.setOnClickListener {
            it.performHapticClick()
            viewModel.handleIntent(LoginIntent.ForgotPasswordClicked)
        }
    }

    private fun setupClickableTerms() {
        // The text is flattened to a plain String, so any styling already on tvTerms is dropped
        // before the span is added.
        val text = binding.tvTerms.text.toString()
        val spannableString = SpannableString(text)

        // Make the 16 characters starting at "Terms" clickable
        val termsStart = text.indexOf("Terms")
        // If the text has no "Terms", no link is added and the plain text is set back unchanged.
        if (termsStart != -1) {
            spannableString.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        viewModel.handleIntent(LoginIntent.TermsLinkClicked)
                    }
                },
                termsStart,
                termsStart + 16,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, and
        // the link would do nothing.
        binding.tvTerms.text = spannableString
        binding.tvTerms.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun renderState(state: LoginScreen) {
        // Update loading state
        binding.progressBar.visibility = if (state.isLoading) View.VISIBLE else View.GONE

        // Only update EditText if text actually changed
        if (binding.etEmail.text.toString() != state.email) {
            // setText fires afterTextChanged, which sends this same value back; the equality check
            // ends that round trip and avoids moving the cursor on every keystroke.
            binding.etEmail.setText(state.email)
        }
        if (binding.etPassword.text.toString() != state.password) {
            binding.etPassword.setText(state.password)
        }

        // Update terms checkbox
        if (binding.cbTerms.isChecked != state.agreeToTerms) {
            // Writing isChecked fires the checkbox listener, which now sees the box equal to
            // agreeToTerms and sends no toggle.
            binding.cbTerms.isChecked = state.agreeToTerms
        }

        // All four conditions must hold; for example, email "a@b" with an empty password stays
        // disabled even with terms agreed and nothing loading.
        binding.btnLogin.isEnabled = !state.isLoading &&
                                    state.agreeToTerms &&
                                    state.email.length > 0 &&
                                    state.password.length > 0

        // Visual feedback
        binding.btnLogin.alpha = if (binding.btnLogin.isEnabled) 1.0f else 0.6f
    }

    override fun handleEvent(event: LoginEvent) {
        when (event) {
            is LoginEvent.NavigateToSmsVerification -> {
                // Navigates by the action ids in the navigation graph, the same ids that
                // LoginFragmentDirections wraps.
                findNavController().navigate(R.id.action_login_to_sms_verification)
            }
            is LoginEvent.NavigateToPinSetup -> {
                findNavController().navigate(R.id.action_login_to_pin_setup)
            }
            is LoginEvent.NavigateToDashboard -> {
                findNavController().navigate(R.id.action_login_to_dashboard)
            }
            is LoginEvent.NavigateToForgotPassword -> {
                findNavController().navigate(R.id.action_login_to_forgot_password)
            }
            is LoginEvent.ShowTermsDialog -> {
                showTermsDialog()
            }
            is LoginEvent.ShowError -> {
                showError(event.message)
            }
            is LoginEvent.ShowCheckingStatus -> {
                showCheckingStatusDialog()
            }
            is LoginEvent.DismissCheckingStatus -> {
                dismissCheckingStatusDialog()
            }
            is LoginEvent.ShowAccountLockedDialog -> {
                showAccountLockedDialog(event.statusData)
            }
            is LoginEvent.ShowWarningDialog -> {
                showWarningDialog(event.attemptCount, event.isStrongWarning)
            }
            is LoginEvent.ShowPasswordSetupDialog -> {
                showPasswordSetupDialog()
            }
            is LoginEvent.ShowCallbackRequestSuccess -> {
                showCallbackRequestSuccess()
            }
            is LoginEvent.ShowPasswordResetLinkSent -> {
                showPasswordResetLinkSent()
            }
            is LoginEvent.ShowRateLimitDialog -> {
                showRateLimitDialog()
            }
        }
    }

    /**
     * Opens the terms page in a WebViewDialogFragment on the parent fragment manager under the tag
     * "TermsDialog".
     */
    private fun showTermsDialog() {
        val dialog = WebViewDialogFragment.newInstance(
            url = TERMS_URL,
            title = getString(R.string.agree_to_terms)
        )
        dialog.show(parentFragmentManager, "TermsDialog")
    }

    /**
     * Shows the event's message text unchanged, with a single OK button that only closes the
     * dialog.
     */
    private fun showError(message: String) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.error)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * Created before show and stored, because setCancelable(false) leaves no way for the user to
     * close it; it stays until a dismiss event or onDestroyView.
     */
    private fun showCheckingStatusDialog() {
        checkingStatusDialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.account_status_checking)
            .setMessage(R.string.loading)
            .setCancelable(false)
            .create()
        checkingStatusDialog?.show()
    }

    /**
     * Does nothing if no dialog is stored, so a dismiss event with no matching show is harmless.
     */
    private fun dismissCheckingStatusDialog() {
        checkingStatusDialog?.dismiss()
        checkingStatusDialog = null
    }

    private fun showAccountLockedDialog(statusData: AccountStatusData) {
        // Only the blockType values "password" and "admin" map to string resources; any other
        // value uses a fixed English phrase.
        val lockType = when (statusData.blockType) {
            "password" -> getString(R.string.account_status_locked_password)
            "admin" -> getString(R.string.account_status_locked_admin)
            else -> "unknown reason"
        }

        // Fills the lock reason and the incorrect-attempt count into the locked-account message
        // format.
        val message = getString(
            R.string.account_status_locked_message,
            lockType,
            statusData.incorrectLoginAttempts
        )

        // Cannot be cancelled, so the user must either request a callback, which sends
        // RequestCallbackForLockedAccount, or press Cancel, which only closes it.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.account_status_locked_title)
            .setMessage(message)
            .setPositiveButton(R.string.account_status_request_callback) { _, _ ->
                viewModel.handleIntent(LoginIntent.RequestCallbackForLockedAccount)
            }
            .setNegativeButton(R.string.cancel, null)
            .setCancelable(false)
            .show()
    }

    private fun showWarningDialog(attemptCount: Int, isStrongWarning: Boolean) {
        val title = R.string.account_status_warning_title
        // isStrongWarning picks one of two message formats; both are given attemptCount, so a
        // count of 3 appears in whichever text is chosen.
        val message = if (isStrongWarning) {
            getString(R.string.account_status_strong_warning_message, attemptCount)
        } else {
            getString(R.string.account_status_warning_message, attemptCount)
        }

        // Reset password reuses ForgotPasswordClicked; the other button sends ContinueWithLogin,
        // with a stronger label when the warning is strong.
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.account_status_reset_password) { _, _ ->
                viewModel.handleIntent(LoginIntent.ForgotPasswordClicked)
            }
            .setNegativeButton(
                if (isStrongWarning) R.string.account_status_continue_at_risk
                else R.string.account_status_continue_anyway
            ) { _, _ ->
                viewModel.handleIntent(LoginIntent.ContinueWithLogin)
            }
            .setCancelable(false)
            .show()
    }

    /**
     * The positive button sends RequestPasswordSetup; Cancel and a cancellable close are not
     * possible other than through these two buttons.
     */
    private fun showPasswordSetupDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.account_status_password_setup_title)
            .setMessage(R.string.account_status_password_setup_message)
            .setPositiveButton(R.string.account_status_request_reset_link) { _, _ ->
                viewModel.handleIntent(LoginIntent.RequestPasswordSetup)
            }
            .setNegativeButton(R.string.cancel, null)
            .setCancelable(false)
            .show()
    }

    /**
     * Information only; OK closes the dialog without sending an intent.
     */
    private fun showCallbackRequestSuccess() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.account_status_callback_success_title)
            .setMessage(R.string.account_status_callback_success_message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * Information only; OK closes the dialog without sending an intent.
     */
    private fun showPasswordResetLinkSent() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.account_status_password_link_sent_title)
            .setMessage(R.string.account_status_password_link_sent_message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * Skip Check sends the same ContinueWithLogin intent as the warning dialog's continue button.
     */
    private fun showRateLimitDialog() {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Rate Limit Exceeded")
            .setMessage("Too many account status checks. Please wait 60 seconds and try again, or skip this check and proceed with login.")
            .setPositiveButton("Retry in 60s") { _, _ ->
                // Only closes the dialog; the user retries manually
            }
            .setNegativeButton("Skip Check") { _, _ ->
                viewModel.handleIntent(LoginIntent.ContinueWithLogin)
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Closes the checking dialog so it does not outlive the view, then drops the binding; any
     * later binding access throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        checkingStatusDialog?.dismiss()
        checkingStatusDialog = null
        _binding = null
    }

    companion object {
        /**
         * Page loaded by the terms dialog in showTermsDialog.
         */
        private const val TERMS_URL = "https://app.terms-portal.example/legal_app"
    }
}
