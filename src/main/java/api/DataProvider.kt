package api

import config.AppConstants
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object DataProvider {

    /**
     * The lazy delegate is synchronized by default, so one client and service are built per
     * process, on first use. BASIC logs only request and response lines.
     */
    private val service: ApiService by lazy {
        val client = OkHttpClient.Builder()
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
            .build()
        Retrofit.Builder()
            .baseUrl(AppConstants.baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    /**
     * Returns the same instance as getApiService, typed as Any.
     */
    fun get(): Any = service

    fun getApiService(): ApiService = service
}
