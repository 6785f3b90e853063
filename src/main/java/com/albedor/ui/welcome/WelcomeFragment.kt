/*
 * Turns the two welcome buttons into WelcomeIntents for the view model and reacts to the
 * WelcomeEvents it sends back, either navigating to login or showing a web-view dialog. The screen
 * state is ignored, so every visible effect comes from events. binding is assigned in onCreateView
 * and only used afterwards by the listeners set in onViewCreated, so that order must hold.
 */
package com.albedor.ui.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.albedor.databinding.FragmentWelcomeBinding
import com.albedor.ui.base.BaseFragment
import com.albedor.ui.dialog.WebViewDialogFragment
import com.albedor.util.Logger

class WelcomeFragment : BaseFragment<WelcomeScreen, WelcomeIntent, WelcomeEvent>() {

    override val viewModel: WelcomeViewModel by viewModels()

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentWelcomeBinding

    companion object {
        private const val TAG = "WelcomeFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWelcomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are attached here because binding exists by now.
        setupListeners()
    }

    private fun setupListeners() {
        binding.existingInvestorButton.setOnClickListener {
            Logger.d(TAG, "Existing Investor button clicked")
            viewModel.handleIntent(WelcomeIntent.NavigateToLogin)
        }

        binding.becomeInvestorButton.setOnClickListener {
            Logger.d(TAG, "Become an Investor button clicked")
            viewModel.handleIntent(WelcomeIntent.NavigateToSignup)
        }
    }

    override fun renderState(state: WelcomeScreen) {
        // No state rendering needed for Welcome screen
        // All handling is done through events
    }

    override fun handleEvent(event: WelcomeEvent) {
        Logger.d(TAG, "Event received: $event")

        when (event) {
            is WelcomeEvent.NavigateToLogin -> {
                Logger.d(TAG, "Navigating to LoginFragment")
                // navigate throws IllegalArgumentException when the action is not reachable from
                // the current destination, for example after a quick second tap, so the failure is
                // logged instead of crashing the app.
                try {
                    findNavController().navigate(
                        WelcomeFragmentDirections.actionWelcomeToLogin()
                    )
                    Logger.d(TAG, "Navigation to LoginFragment successful")
                } catch (e: Exception) {
                    Logger.e(TAG, "Navigation failed: ${e.message}", e)
                }
            }

            is WelcomeEvent.OpenWebView -> {
                Logger.d(TAG, "Opening WebView dialog with URL: ${event.url}")
                openWebViewDialog(event.url)
            }
        }
    }

    private fun openWebViewDialog(url: String) {
        // The dialog title is always this fixed text, whatever URL arrives.
        val dialog = WebViewDialogFragment.newInstance(url, "Become an Investor")
        // Showing it through childFragmentManager ties the dialog to this fragment.
        dialog.show(childFragmentManager, "webview_dialog")
        Logger.d(TAG, "WebView dialog shown")
    }
}
