/*
 * Registers eight repositories as Koin singletons, each built on first request from ServerApi,
 * FundManagerApi, SecurePreferences, PushTokenRetryService or Context resolved by get. Each
 * get<T>() fails at resolution time if T has no definition in the running Koin graph.
 */
package com.albedor.di

import android.content.Context
import com.albedor.data.api.FundManagerApi
import com.albedor.data.api.ServerApi
import com.albedor.data.local.SecurePreferences
import com.albedor.data.repository.AuthRepository
import com.albedor.data.repository.ContributionRepository
import com.albedor.data.repository.DocumentRepository
import com.albedor.data.repository.NotificationRepository
import com.albedor.data.repository.PortfolioRepository
import com.albedor.data.repository.ProfileRepository
import com.albedor.data.repository.RequestsRepository
import com.albedor.data.repository.UserRepository
import com.albedor.service.PushTokenRetryService
import org.koin.dsl.module

/**
 * Repository data layer module for dependency injection
 * Provides all repository instances (singletons)
 */
val repositoryModule = module {
    // The single block runs once, on first injection, and every later request receives that same
    // AuthRepository.
    single { 
        AuthRepository(
            api = get<ServerApi>(),
            securePrefs = get<SecurePreferences>(),
            pushTokenRetryService = get<PushTokenRetryService>()
        )
    }
    
    single { 
        UserRepository(
            api = get<ServerApi>(),
            securePrefs = get<SecurePreferences>()
        )
    }
    
    single { 
        PortfolioRepository(
            api = get<ServerApi>()
        )
    }
    
    single { 
        DocumentRepository(
            api = get<ServerApi>(),
            securePreferences = get<SecurePreferences>()
        )
    }
    
    // RequestsRepository needs both API clients, so both must be resolvable before it is first
    // requested.
    single { 
        RequestsRepository(
            api = get<ServerApi>(),
            fundManagerApi = get<FundManagerApi>()
        )
    }

    // ProfileRepository relies on FundManagerApi alone, unlike most repositories here.
    single {
        ProfileRepository(
            fundManagerApi = get<FundManagerApi>()
        )
    }

    // Context comes from the Koin graph, so start-up must have registered one before this
    // repository is created.
    single {
        NotificationRepository(
            api = get<ServerApi>(),
            context = get<Context>()
        )
    }

    single {
        ContributionRepository(
            api = get<ServerApi>(),
            fundManagerApi = get<FundManagerApi>()
        )
    }
}
