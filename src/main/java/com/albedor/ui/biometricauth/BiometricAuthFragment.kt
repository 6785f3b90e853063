/*
 * Unlocks the app for a returning user with a PIN or, when enabled, the biometric prompt. Keypad
 * presses, the biometric button and the "cannot login" link become intents for
 * BiometricAuthViewModel, and the prompt's callback reports its outcome through onBiometricSuccess
 * and onBiometricError. Each state redraws the welcome line, the four PIN dots and the error line.
 * Each event either opens the prompt, navigates away or shows a toast. The prompt must be built
 * before any event is handled, and back is turned into finishing the activity.
 */
package com.albedor.ui.biometricauth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.albedor.R
import com.albedor.databinding.FragmentBiometricAuthBinding
import com.albedor.extension.performHapticClick
import com.albedor.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Unlock screen for a returning user: a 4-digit PIN on the keypad, or the biometric prompt when it
 * is enabled.
 */
class BiometricAuthFragment : BaseFragment<BiometricAuthScreen, BiometricAuthIntent, BiometricAuthEvent>() {

    override val viewModel: BiometricAuthViewModel by viewModel()

    private var _binding: FragmentBiometricAuthBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Outside that window the !! throws.
     */
    private val binding get() = _binding!!

    /**
     * Both are assigned only in setupBiometric; handleEvent reads them for ShowBiometricPrompt,
     * and a read before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBiometricAuthBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built here, before the view reaches STARTED and state collection begins: the view model
        // queues ShowBiometricPrompt in init, and handling it needs the lateinit prompt.
        setupBiometric()
        setupListeners()
        finishOnBack()
    }

    private fun setupBiometric() {
        // The main executor makes the callback below run on the main thread, so it can call the
        // view model and touch views directly.
        val executor = ContextCompat.getMainExecutor(requireContext())

        biometricPrompt = BiometricPrompt(
            this,
            executor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    // Cancelling or choosing the PIN leaves the user on the keypad with no error.
                    when (errorCode) {
                        BiometricPrompt.ERROR_USER_CANCELED,
                        BiometricPrompt.ERROR_NEGATIVE_BUTTON,
                        BiometricPrompt.ERROR_CANCELED -> Unit
                        else -> viewModel.onBiometricError(errString.toString())
                    }
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    viewModel.onBiometricSuccess()
                }
            }
        )

        // A negative button text is required here because device credentials are not allowed, and
        // build() throws without it. Tapping that button ends in ERROR_NEGATIVE_BUTTON, which the
        // callback above ignores.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.biometric_prompt_title))
            .setSubtitle(getString(R.string.biometric_prompt_subtitle))
            .setNegativeButtonText(getString(R.string.biometric_prompt_cancel))
            .build()
    }

    private fun setupListeners() {
        with(binding) {
            // Digits arrive as strings and are forwarded unchecked; how many are kept is up to the
            // view model.
            keypad.onDigitClick = { digit ->
                viewModel.handleIntent(BiometricAuthIntent.DigitEntered(digit))
            }
            keypad.onDeleteClick = {
                viewModel.handleIntent(BiometricAuthIntent.DeleteClicked)
            }

            btnBiometric.setOnClickListener {
                it.performHapticClick()
                viewModel.handleIntent(BiometricAuthIntent.BiometricClicked)
            }

            tvCannotLogin.setOnClickListener {
                it.performHapticClick()
                viewModel.handleIntent(BiometricAuthIntent.CannotLoginClicked)
            }
        }
    }

    /**
     * This is the app's lock screen, so back leaves the app instead of returning to what it hides.
     */
    private fun finishOnBack() {
        // Tied to viewLifecycleOwner, so the callback is removed with the view and is not added a
        // second time when the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    requireActivity().finish()
                }
            }
        )
    }

    override fun renderState(state: BiometricAuthScreen) {
        binding.tvWelcome.text = getString(R.string.biometric_auth_welcome, state.userName)
        binding.btnBiometric.isVisible = state.biometricEnabled

        // The dots show how many digits have been entered. For example, a pin of "12" fills
        // circles 1 and 2 and outlines circles 3 and 4. A pin of four or more characters fills all
        // four.
        listOf(binding.circle1, binding.circle2, binding.circle3, binding.circle4)
            .forEachIndexed { index, circle ->
                circle.setBackgroundResource(
                    if (index < state.pin.length) R.drawable.circle_filled_white
                    else R.drawable.circle_outline_white
                )
            }

        // A null message both hides the line and clears its text.
        binding.tvError.isVisible = state.errorMessage != null
        binding.tvError.text = state.errorMessage
    }

    override fun handleEvent(event: BiometricAuthEvent) {
        when (event) {
            is BiometricAuthEvent.ShowBiometricPrompt -> {
                // This only shows the system dialog; the result comes back later through the
                // callback built in setupBiometric.
                biometricPrompt.authenticate(promptInfo)
            }
            is BiometricAuthEvent.NavigateToDashboard -> {
                findNavController().navigate(R.id.action_biometric_auth_to_dashboard)
            }
            is BiometricAuthEvent.NavigateToLogin -> {
                findNavController().navigate(R.id.action_biometric_auth_to_login)
            }
            is BiometricAuthEvent.ShowError -> {
                // A toast, apart from the error line that renderState draws from
                // state.errorMessage.
                Toast.makeText(requireContext(), event.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
