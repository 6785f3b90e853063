package com.albedor.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.albedor.data.api.FundManagerApi
import com.albedor.data.api.ServerApi
import com.albedor.data.local.SecurePreferences
import com.albedor.data.network.TokenRefreshInterceptor
import com.albedor.util.Logger
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

val networkModule = module {

    // Gson - Shared JSON serializer
    single { provideGson() }

    // TokenRefreshInterceptor - Handles token refresh
    single { provideTokenRefreshInterceptor(get()) }

    // Auth Interceptor - Attaches access token to requests
    single<Interceptor> { provideAuthInterceptor(get()) }

    // Logging Interceptor - HTTP logging (level NONE)
    single { provideLoggingInterceptor() }

    // Named OkHttpClient for authenticated requests (with auth + token refresh)
    single(named("authenticated")) {
        provideOkHttpClient(
            tokenRefreshInterceptor = get(),
            authInterceptor = get(),
            loggingInterceptor = get()
        )
    }

    // Named OkHttpClient for public requests (no auth)
    single(named("public")) {
        // Shares the logging interceptor singleton with the authenticated client, so changing its
        // level affects both.
        providePublicOkHttpClient(get())
    }

    // Named Retrofit for authenticated API calls
    single(named("api")) {
        provideRetrofit(
            okHttpClient = get(named("authenticated")),
            gson = get()
        )
    }

    // Named Retrofit for public API calls
    single(named("fundManager")) {
        provideFundManagerRetrofit(
            okHttpClient = get(named("public")),
            gson = get()
        )
    }

    // ServerApi - Injected interface for API operations
    single { provideServerApi(get(named("api"))) }

    // FundManagerApi - Injected interface for fund manager data
    single { provideFundManagerApi(get(named("fundManager"))) }
}

private fun provideGson(): Gson {
    // Lenient parsing accepts malformed JSON, and serializeNulls writes null fields into request
    // bodies instead of dropping them.
    return GsonBuilder()
        .setLenient()
        .serializeNulls()
        .create()
}

private fun provideAuthInterceptor(securePrefs: SecurePreferences): Interceptor {
    return Interceptor { chain ->
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()

        // Skip auth header for public endpoints and token refresh
        val path = originalRequest.url.encodedPath
        // contains() matches anywhere in the still-encoded path, so "/v1/pub/x" is also sent
        // without a token.
        val isPublicEndpoint = path.contains("/pub/") || path.contains("/oauth/token")

        if (!isPublicEndpoint) {
            // With no stored token the request still goes out, just without an Authorization
            // header.
            securePrefs.getAccessToken()?.let { token ->
                requestBuilder.header("Authorization", "Bearer $token")
            }
        }

        chain.proceed(requestBuilder.build())
    }
}

private fun provideLoggingInterceptor(): HttpLoggingInterceptor {
    val interceptor = HttpLoggingInterceptor { message ->
        Logger.d("OkHttp", message)
    }
    // At NONE the lambda above never receives a message; raise the level to get any output.
    interceptor.level = HttpLoggingInterceptor.Level.NONE
    return interceptor
}

private fun provideTokenRefreshInterceptor(securePrefs: SecurePreferences): TokenRefreshInterceptor {
    return TokenRefreshInterceptor(securePrefs)
}

private fun provideOkHttpClient(
    tokenRefreshInterceptor: TokenRefreshInterceptor,
    authInterceptor: Interceptor,
    loggingInterceptor: HttpLoggingInterceptor
): OkHttpClient {
    // Application interceptors run in the order added, so the refresh interceptor sees the request
    // with the token already set. Logging runs last and sees the final request.
    return OkHttpClient.Builder()
        .addInterceptor(authInterceptor)            // 1. Attach access token
        .addInterceptor(tokenRefreshInterceptor)    // 2. Token refresh
        .addInterceptor(loggingInterceptor)          // 3. Logging
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()
}

/**
 * Without the auth and refresh interceptors, calls made through this client never carry a token.
 */
private fun providePublicOkHttpClient(loggingInterceptor: HttpLoggingInterceptor): OkHttpClient {
    return OkHttpClient.Builder()
        .addInterceptor(loggingInterceptor)
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()
}

/**
 * Retrofit accepts this host-only base URL. If a path is added, it must end in "/".
 * The system property albedor.api.url, when set, names another server (the tests and the start
 * point it at the local backend).
 */
private fun provideRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit {
    return Retrofit.Builder()
        .baseUrl(System.getProperty("albedor.api.url", "https://api.investco.example"))
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
}

private fun provideServerApi(retrofit: Retrofit): ServerApi {
    return retrofit.create(ServerApi::class.java)
}

/**
 * The system property albedor.fundmanager.url, when set, names another server.
 */
private fun provideFundManagerRetrofit(okHttpClient: OkHttpClient, gson: Gson): Retrofit {
    return Retrofit.Builder()
        .baseUrl(System.getProperty("albedor.fundmanager.url", "https://app.investco.example"))
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()
}

private fun provideFundManagerApi(retrofit: Retrofit): FundManagerApi {
    return retrofit.create(FundManagerApi::class.java)
}
