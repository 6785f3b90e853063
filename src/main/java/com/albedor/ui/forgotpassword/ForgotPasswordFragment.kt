/*
 * Shows the password recovery form and turns what the user does into ForgotPasswordIntent values
 * for ForgotPasswordViewModel. The view model's ForgotPasswordScreen state comes back through
 * renderState and its ForgotPasswordEvent values through handleEvent, the two BaseFragment
 * overrides. Each edit of the email field sends the new text and, if an outcome message is
 * showing, asks for it to be cleared. The only event pops this screen off the navigation back
 * stack.
 */
package com.albedor.ui.forgotpassword

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.albedor.databinding.FragmentForgotPasswordBinding
import com.albedor.extension.hideKeyboard
import com.albedor.extension.performHapticClick
import com.albedor.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Password recovery screen: sends a reset email for the typed address and shows the outcome.
 */
class ForgotPasswordFragment : BaseFragment<ForgotPasswordScreen, ForgotPasswordIntent, ForgotPasswordEvent>() {

    override val viewModel: ForgotPasswordViewModel by viewModel()

    /**
     * Set in onCreateView and nulled in onDestroyView, so the fragment does not keep the view tree
     * after it is destroyed.
     */
    private var _binding: FragmentForgotPasswordBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Outside that window the !! throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentForgotPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    private fun setupListeners() {
        binding.etEmail.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Sent after every change, so the state's email always matches the field.
                viewModel.handleIntent(ForgotPasswordIntent.EmailChanged(s.toString()))
                // An outcome shown for the previous address no longer applies once it is edited.
                val state = viewModel.currentState
                // The check reads the state after EmailChanged has been handled. ClearMessages is
                // sent only when a message exists, so ordinary keystrokes send just one intent.
                if (state.successMessage != null || state.errorMessage != null) {
                    viewModel.handleIntent(ForgotPasswordIntent.ClearMessages)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.btnSendReset.setOnClickListener {
            it.performHapticClick()
            hideKeyboard(it)
            viewModel.handleIntent(ForgotPasswordIntent.SendResetClicked)
        }

        binding.btnBackToSignIn.setOnClickListener {
            it.performHapticClick()
            viewModel.handleIntent(ForgotPasswordIntent.DismissClicked)
        }
    }

    override fun renderState(state: ForgotPasswordScreen) {
        binding.progressBar.isVisible = state.isLoading
        // Disabled while loading so a second tap cannot start another reset request before the
        // first one ends.
        binding.btnSendReset.isEnabled = !state.isLoading

        // A null message hides its card, and setting the text to null also clears whatever the
        // previous outcome left there.
        binding.cardSuccess.isVisible = state.successMessage != null
        binding.tvSuccessMessage.text = state.successMessage

        binding.cardError.isVisible = state.errorMessage != null
        binding.tvErrorMessage.text = state.errorMessage
    }

    override fun handleEvent(event: ForgotPasswordEvent) {
        when (event) {
            is ForgotPasswordEvent.NavigateBack -> {
                findNavController().popBackStack()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
