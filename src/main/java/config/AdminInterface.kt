package config

import app.welvotix.android.network.response.AdminAppsResponse
import app.welvotix.android.network.response.AdminLoginResponse
import app.welvotix.android.network.response.LogOutResponse
import com.google.gson.Gson
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The admin portal: the admin's login, the admin's apps and logout. The admin token goes in the
 * Authorization header.
 */
interface AdminInterface {

    /**
     * The map is sent as a JSON object; failures come back as an unsuccessful Response, not as
     * exceptions.
     */
    @POST("api/v1/admin/login")
    suspend fun login(@Body body: HashMap<String, String>): Response<AdminLoginResponse>

    /**
     * This returns the body itself, so a non-2xx reply throws HttpException.
     */
    @GET("api/v1/admin/apps")
    suspend fun getApps(
        @HeaderMap headers: HashMap<String, String>,
        @Query("page") page: Int,
        @Query("search") search: String
    ): AdminAppsResponse

    @POST("api/v1/admin/logout")
    suspend fun logout(@HeaderMap headers: HashMap<String, String>): Response<LogOutResponse>

    companion object {
        // baseUrl is read on each create; Retrofit needs it to end in "/" so the relative paths
        // above resolve under it.
        fun create(): AdminInterface = Retrofit.Builder()
            .baseUrl(AppConstants.baseUrl)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
            .create(AdminInterface::class.java)
    }
}
