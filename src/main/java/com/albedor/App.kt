/*
 * Starts Koin when the process is created, resets the push-token retry state, then asks Firebase
 * Messaging for the current FCM token and hands it to PushTokenRetryService for registration. Koin
 * must start first because the service field resolves from the Koin context. The reset runs before
 * any registration attempt for this launch. If no token is obtained, it is only logged.
 */
package com.albedor

import android.app.Application
import com.google.firebase.messaging.FirebaseMessaging
import com.albedor.di.appModule
import com.albedor.di.networkModule
import com.albedor.di.repositoryModule
import com.albedor.di.viewModelModule
import com.albedor.service.PushTokenRetryService
import com.albedor.util.Logger
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class App : Application() {
    
    // Inject PushTokenRetryService for FCM token registration
    private val pushTokenRetryService: PushTokenRetryService by inject()

    override fun onCreate() {
        super.onCreate()
        
        // Must run before the first access to pushTokenRetryService, because `by inject()`
        // resolves lazily from this Koin context.
        startKoin {
            androidContext(this@App)
            modules(appModule, networkModule, repositoryModule, viewModelModule)
        }
        
        // Reset push token retry state for new app launch
        pushTokenRetryService.resetForNewAppLaunch()
        
        // Request FCM token on app launch
        Logger.d("App", "🚀 Requesting FCM token on app launch...")
        
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (task.isSuccessful && task.result != null) {
                    val token = task.result
                    // Only the first 30 characters of the token are logged.
                    Logger.d("App", "📱 FCM token retrieved successfully: ${token.take(30)}...")
                    Logger.d("App", "📱 Full token length: ${token.length} characters")
                    
                    // Attempt to register token
                    pushTokenRetryService.attemptPushTokenRegistration(token)
                } else {
                    // A failed task reaches both this branch and the failure listener below, so a
                    // failure is logged twice.
                    Logger.e("App", "❌ Failed to retrieve FCM token on app launch", task.exception)
                    Logger.e("App", "❌ Error details: ${task.exception?.message}")
                }
            }
            .addOnFailureListener { exception ->
                Logger.e("App", "❌ FCM token retrieval failed with exception", exception)
            }
    }
}
