package api

import app.welvotix.android.network.models.login.ForgotPasswordData
import app.welvotix.android.network.models.login.LoginData
import app.welvotix.android.network.models.login.LogoutData
import app.welvotix.android.network.models.login.VerifyUserData
import app.welvotix.android.network.models.userProfile.ProfileData
import app.welvotix.android.network.response.Categories
import app.welvotix.android.network.response.GetAllPagesResponseList
import app.welvotix.android.network.response.GetAllPostResponse
import app.welvotix.android.network.response.InitApiResponse
import app.welvotix.android.network.response.MasterTokenResponse
import app.welvotix.android.network.response.Tags
import app.welvotix.android.network.response.settingsResponse.SettingsResponse
import network.ApiResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The content API of the site.
 */
interface ApiService {

    /**
     * Relative paths resolve against the base URL. A nullable return lets an empty body come back
     * as null; the non-null methods throw on one. Non-2xx responses throw HttpException.
     */
    @POST("api/v1/tokens")
    suspend fun getTokens(@HeaderMap headers: HashMap<String, String>): MasterTokenResponse?

    @GET("api/v1/init")
    suspend fun getInit(
        @HeaderMap headers: HashMap<String, String>,
        @Query("language") languageCode: String
    ): InitApiResponse

    @GET("api/v1/settings")
    suspend fun getSettings(@HeaderMap headers: HashMap<String, String>): SettingsResponse?

    @GET
    suspend fun getAllPosts(
        @Url endPoint: String,
        @HeaderMap headers: HashMap<String, String>,
        @QueryMap queryParams: Map<String, String>
    ): GetAllPostResponse

    /**
     * An empty map adds no query parameters.
     */
    @GET("api/v1/tags")
    suspend fun getTags(
        @HeaderMap headers: HashMap<String, String>,
        @QueryMap queryParams: Map<String, String>
    ): List<Tags>

    /**
     * Retrofit percent-encodes the slug, so a slash inside it does not start a new path segment.
     */
    @GET("api/v1/posts/{slug}")
    suspend fun getPostPage(
        @HeaderMap headers: HashMap<String, String>,
        @Path("slug") slug: String
    ): GetAllPagesResponseList

    /**
     * Gson sends the body as a JSON object of string arrays, e.g. {"k":["a","b"]}.
     */
    @POST("api/v1/bookmarks/add")
    suspend fun addBookmarks(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: HashMap<String, ArrayList<String>>
    ): ApiResponse

    @POST("api/v1/bookmarks/remove")
    suspend fun removeBookmarks(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: HashMap<String, ArrayList<String>>
    ): ApiResponse

    /**
     * Values may be non-strings; Gson writes each one by its runtime type.
     */
    @POST("api/v1/user/login")
    suspend fun userLogin(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: HashMap<String, Any>
    ): LoginData

    @POST("api/v1/user/register")
    suspend fun registerUser(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: HashMap<String, String>
    ): LoginData

    @POST("api/v1/user/verify")
    suspend fun verifyUser(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: HashMap<String, String>
    ): VerifyUserData

    @POST("api/v1/user/forgot-password")
    suspend fun forgotPassword(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: HashMap<String, String>
    ): ForgotPasswordData

    /**
     * This path also takes POST, in updateUserProfile.
     */
    @GET("api/v1/user/profile")
    suspend fun getUserProfile(@HeaderMap headers: HashMap<String, String>): ProfileData

    @POST("api/v1/user/change-password")
    suspend fun changePassword(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: HashMap<String, String>
    ): ProfileData

    /**
     * Sends no body; the headers alone identify the session.
     */
    @POST("api/v1/user/logout")
    suspend fun logoutUser(@HeaderMap headers: HashMap<String, String>): LogoutData

    /**
     * appId goes out as the app_id query parameter.
     */
    @GET("api/v1/categories")
    suspend fun getAllCategories(
        @HeaderMap headers: HashMap<String, String>,
        @Query("app_id") appId: String
    ): List<Categories>

    @GET("api/v1/tags/search")
    suspend fun searchTags(
        @HeaderMap headers: HashMap<String, String>,
        @QueryMap queryParams: Map<String, String>
    ): List<Tags>

    @POST("api/v1/user/profile")
    suspend fun updateUserProfile(
        @HeaderMap headers: HashMap<String, String>,
        @Body body: HashMap<String, String>
    ): ProfileData

    /**
     * Also sends no body and returns the same type as logout.
     */
    @POST("api/v1/user/delete")
    suspend fun deleteAccount(@HeaderMap headers: HashMap<String, String>): LogoutData

    /**
     * The same type is returned singly by getPostPage.
     */
    @GET("api/v1/pages")
    suspend fun getAllPages(@HeaderMap headers: HashMap<String, String>): List<GetAllPagesResponseList>
}
