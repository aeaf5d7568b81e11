package base

import api.PagesResult
import com.google.gson.Gson
import retrofit2.HttpException

/**
 * The data sources that screens load through; apiCall turns a call's failure into a result.
 */
open class BasePresenter {

    companion object {

        /**
         * An HttpException gives its status code and the server's error body; any other exception
         * gives a null code.
         */
        suspend fun <T> apiCall(call: suspend () -> T): PagesResult<T> {
            return try {
                PagesResult.TagsResultSuccess(call())
            } catch (e: HttpException) {
                val body = e.response()?.errorBody()?.string()
                val errorBody = try {
                    // Gson returns null for a null body and an unparseable one lands in the catch;
                    // either way the HTTP status message is used.
                    Gson().fromJson(body, PagesResult.ErrorBody::class.java)
                } catch (parseError: Exception) {
                    null
                }
                PagesResult.TagsResultError(e.code(), errorBody ?: PagesResult.ErrorBody(e.message()))
            } catch (e: Exception) {
                PagesResult.TagsResultError(null, PagesResult.ErrorBody(e.message))
            }
        }

        suspend fun <T> safeApiCall(call: suspend () -> T): PagesResult<T> = apiCall(call)
    }
}
