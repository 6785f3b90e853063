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
    // Each single is created lazily on first request and then shared. A missing ServerApi,
    // SecurePreferences or PushTokenRetryService definition surfaces only then, not when the
    // module loads.
    single { 
        AuthRepository(
            serverApi = get<ServerApi>(),
            securePreferences = get<SecurePreferences>(),
            pushTokenRetryService = get<PushTokenRetryService>()
        )
    }
    
    single { 
        UserRepository(
            serverApi = get<ServerApi>(),
            securePreferences = get<SecurePreferences>()
        )
    }
    
    single { 
        PortfolioRepository(
            serverApi = get<ServerApi>()
        )
    }
    
    single { 
        DocumentRepository(
            serverApi = get<ServerApi>(),
            securePreferences = get<SecurePreferences>()
        )
    }
    
    single { 
        RequestsRepository(
            serverApi = get<ServerApi>(),
            fundManagerApi = get<FundManagerApi>()
        )
    }

    single {
        ProfileRepository(
            fundManagerApi = get<FundManagerApi>()
        )
    }

    // Context is resolved from the container, so it must be registered there, on Android usually
    // through androidContext. Otherwise this lookup fails when NotificationRepository is first
    // requested.
    single {
        NotificationRepository(
            serverApi = get<ServerApi>(),
            context = get<Context>()
        )
    }

    single {
        ContributionRepository(
            serverApi = get<ServerApi>(),
            fundManagerApi = get<FundManagerApi>()
        )
    }
}
