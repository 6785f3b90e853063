package com.albedor.di

import com.albedor.data.local.SecurePreferences
import com.albedor.service.PushTokenRetryService
import com.albedor.util.MotivationalCardService
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val appModule = module {

    // SecurePreferences - Singleton for token storage
    single { SecurePreferences(androidContext()) }

    // MotivationalCardService - Singleton for motivational cards
    single { MotivationalCardService(androidContext()) }

    // PushTokenRetryService - Singleton for retrying push token registrations
    single {
        // Both get() calls resolve by the constructor's parameter types, so each type needs
        // exactly one binding in a loaded module.
        PushTokenRetryService(
            androidContext(),
            get(),
            get()
        )
    }
}
