package com.albedor

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import androidx.navigation.ui.setupWithNavController
import com.albedor.data.local.SecurePreferences
import com.albedor.data.network.SessionManager
import com.albedor.ui.welcome.WelcomeFragmentDirections
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * The app's one activity: the navigation host with the bottom bar on the four main tabs. It sends a
 * returning user (tokens and a PIN saved) from welcome to the unlock screen, and goes back to login
 * whenever the session ends.
 */
class MainActivity : AppCompatActivity() {

    private val securePreferences: SecurePreferences by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        val bottomNavigation = requireViewById<BottomNavigationView>(R.id.bottom_navigation)
        bottomNavigation.setupWithNavController(navController)
        val tabs = setOf(R.id.dashboardFragment, R.id.documentsFragment, R.id.requestsFragment, R.id.profileFragment)
        navController.addOnDestinationChangedListener { _, destination, _ ->
            bottomNavigation.isVisible = destination.id in tabs
        }

        if (savedInstanceState == null && securePreferences.isLoggedIn() && securePreferences.getPin() != null) {
            navController.navigate(WelcomeFragmentDirections.actionWelcomeToBiometricAuth())
        }

        // Collected for the activity's whole life: the flow has no replay, so an event sent while
        // nobody listens would be lost.
        lifecycleScope.launch {
            SessionManager.sessionExpiredEvents.collect {
                navController.navigate(R.id.loginFragment, null, navOptions {
                    popUpTo(R.id.nav_graph) { inclusive = true }
                })
            }
        }
    }
}
