package api

/**
 * The outcome of an API call: its data, or the HTTP code and the message that the server sent.
 */
sealed class PagesResult<out T> {

    data class TagsResultSuccess<out T>(val data: T) : PagesResult<T>()

    /**
     * Either field may be null, so readers must handle both.
     */
    data class TagsResultError(val code: Int?, val errorBody: ErrorBody?) : PagesResult<Nothing>()

    data class ErrorBody(val message: String?)
}
