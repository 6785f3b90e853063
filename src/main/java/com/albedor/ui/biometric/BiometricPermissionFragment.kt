/*
 * Screen that offers to turn on biometric unlock. Button taps go to the view model as intents. The
 * view model answers with events, which handleEvent either turns into the system prompt or into
 * navigation to the dashboard. The prompt's callbacks report success or cancellation back to the
 * view model, which saves the choice and then asks for navigation. The prompt is built in
 * onViewCreated, and the view binding is valid only from onCreateView until onDestroyView.
 */
package com.albedor.ui.biometric

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.albedor.R
import com.albedor.databinding.FragmentBiometricPermissionBinding
import com.albedor.ui.base.BaseFragment
import org.koin.androidx.viewmodel.ext.android.viewModel

class BiometricPermissionFragment : BaseFragment<BiometricPermissionScreen, BiometricPermissionIntent, BiometricPermissionEvent>() {

    override val viewModel: BiometricPermissionViewModel by viewModel()

    private var _binding: FragmentBiometricPermissionBinding? = null
    /**
     * Throws if used outside the view's lifetime, because _binding is null before onCreateView and
     * after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * This is lateinit, so handleEvent depends on setupBiometric having run before any
     * ShowBiometricPrompt event arrives.
     */
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBiometricPermissionBinding
            .inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The prompt is built before the listeners are attached, so a tap on Enable can never
        // reach an uninitialized biometricPrompt.
        setupBiometric()
        setupListeners()
        // This fills biometricType in the state, but renderState does not show it.
        viewModel.loadBiometricType(requireContext())
    }

    private fun setupBiometric() {
        // With the main executor, the callbacks below run on the main thread, where calls to the
        // view model and to navigation are made.
        val executor = ContextCompat.getMainExecutor(requireContext())

        biometricPrompt = BiometricPrompt(
            this,
            executor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    // Only a cancel by the user or a tap on the negative button counts as
                    // skipping. Any other error code, such as lockout or missing hardware, leaves
                    // the user on this screen and saves nothing.
                    when (errorCode) {
                        BiometricPrompt.ERROR_USER_CANCELED,
                        BiometricPrompt.ERROR_NEGATIVE_BUTTON -> {
                            viewModel.onBiometricSkipped()
                        }
                    }
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    viewModel.onBiometricEnabled()
                }

                // This fires for a rejected attempt while the prompt stays open for another try,
                // so nothing is saved here.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    // Stay on screen
                }
            }
        )

        // A negative button text is required because device credential is not allowed as a
        // fallback; without it, build throws.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.enable_biometric))
            .setSubtitle(getString(R.string.biometric_setup_subtitle))
            .setNegativeButtonText(getString(R.string.cancel))
            .build()
    }

    private fun setupListeners() {
        with(binding) {
            btnEnable.setOnClickListener {
                viewModel.handleIntent(BiometricPermissionIntent.EnableClicked)
            }

            btnSkip.setOnClickListener {
                viewModel.handleIntent(BiometricPermissionIntent.SkipClicked)
            }
        }
    }

    override fun renderState(state: BiometricPermissionScreen) {
        // Biometric type is loaded but not displayed in UI
    }

    override fun handleEvent(event: BiometricPermissionEvent) {
        when (event) {
            is BiometricPermissionEvent.ShowBiometricPrompt -> {
                // This shows the system dialog. Its result comes back through the callbacks set in
                // setupBiometric.
                biometricPrompt.authenticate(promptInfo)
            }
            is BiometricPermissionEvent.NavigateToDashboard -> {
                findNavController().navigate(R.id.action_biometric_permission_to_dashboard)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is released here to stop it holding on
        // to the destroyed view.
        _binding = null
    }
}
