/*
 * Shows the PIN creation and confirmation screen. Keypad taps become intents for the view model,
 * each rendered state redraws the subtitle, the four indicator circles and the error text, and
 * navigation events pick the next destination. The view binding exists only between onCreateView
 * and onDestroyView. While the view exists, back presses and mostly horizontal swipes are
 * intercepted so the flow cannot be left before a PIN is saved.
 */
package com.albedor.ui.pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.albedor.R
import com.albedor.databinding.FragmentPinSetupBinding
import com.albedor.ui.base.BaseFragment
import com.albedor.util.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

class PinSetupFragment : BaseFragment<PinSetupScreen, PinSetupIntent, PinSetupEvent>() {

    companion object {
        private const val TAG = "PinSetupFragment"
    }

    private var _binding: FragmentPinSetupBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only use it while the view
     * exists.
     */
    private val binding get() = _binding!!

    override val viewModel: PinSetupViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Initialize binding first
        _binding = FragmentPinSetupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupKeypad()
        preventSwipeGestures()

        // Prevent back navigation - PIN setup must be completed
        preventBackNavigation()
    }

    private fun preventBackNavigation() {
        Logger.d(TAG, "Setting up back navigation blocker - user cannot exit PIN setup")

        // The callback is registered against the view lifecycle, so it is removed with the view
        // and not stacked again when the view is recreated; because it is enabled, it swallows
        // every back press in the meantime.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    Logger.d(TAG, "Back navigation blocked - user must complete PIN setup")
                    // Block back navigation - do nothing
                }
            }
        )
    }

    private fun preventSwipeGestures() {
        // Start point of the current gesture, set on ACTION_DOWN and kept by the listener lambda
        // across later events.
        var initialX = 0f
        var initialY = 0f

        binding.root.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    initialX = event.x
                    initialY = event.y
                    false // Don't consume the event
                }
                // Consumes a move only when it is mostly horizontal and more than 50 px from the
                // start: a touch down at (100,200) then a move to (170,210) gives 70 against 10
                // and is blocked, while a move to (120,300) is let through.
                MotionEvent.ACTION_MOVE -> {
                    val deltaX = Math.abs(event.x - initialX)
                    val deltaY = Math.abs(event.y - initialY)
                    // If horizontal swipe is significant, block it
                    deltaX > deltaY && deltaX > 50
                }
                else -> false
            }
        }
    }

    private fun setupKeypad() {
        binding.keypad.onDigitClick = { digit ->
            viewModel.handleIntent(PinSetupIntent.DigitEntered(digit))
        }

        binding.keypad.onDeleteClick = {
            viewModel.handleIntent(PinSetupIntent.DeleteClicked)
        }
    }

    override fun renderState(state: PinSetupScreen) {
        // Update subtitle based on state
        if (state.isConfirming) {
            binding.tvSubtitle.text = getString(R.string.confirm_pin_message)
        } else {
            binding.tvSubtitle.text = getString(R.string.create_pin_message)
        }

        // Update PIN indicator circles
        val currentPin = if (state.isConfirming) state.confirmPin else state.pin
        // During confirmation the circles show confirmPin, so they empty again once the first PIN
        // is complete.
        updatePinIndicator(currentPin.length)

        // Update error message
        binding.tvError.visibility = if (state.errorMessage != null) View.VISIBLE else View.GONE
        // When there is no error, setting null text also clears any earlier message.
        binding.tvError.text = state.errorMessage
    }

    private fun updatePinIndicator(filledCount: Int) {
        val circles = listOf(
            binding.circle1,
            binding.circle2,
            binding.circle3,
            binding.circle4
        )

        // Fills each circle whose index is below the count: a filledCount of 2 fills circle1 and
        // circle2 and outlines the rest, and any count above four fills all of them.
        circles.forEachIndexed { index, view ->
            view.setBackgroundResource(
                if (index < filledCount) {
                    R.drawable.circle_filled_white
                } else {
                    R.drawable.circle_outline_white
                }
            )
        }
    }

    override fun handleEvent(event: PinSetupEvent) {
        when (event) {
            // The view model sends this only after the PIN was saved; availability is checked here
            // because the check needs a Context.
            PinSetupEvent.NavigateToBiometricPermission -> {
                // Check if biometric is available before showing permission screen
                if (viewModel.checkBiometricAvailability(requireContext())) {
                    findNavController().navigate(R.id.action_pin_setup_to_biometric_permission)
                } else {
                    // Device doesn't support biometric, go directly to dashboard
                    findNavController().navigate(R.id.action_pin_setup_to_dashboard)
                }
            }
            PinSetupEvent.NavigateToDashboard -> {
                findNavController().navigate(R.id.action_pin_setup_to_dashboard)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not held while the fragment
        // instance lives on.
        _binding = null
    }
}
