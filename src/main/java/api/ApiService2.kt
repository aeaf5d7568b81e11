package api

/**
 * Whether requests can reach the server now; without it the repositories read what is stored.
 */
interface ApiService2 {

    fun hasValidSession(): Boolean

    /**
     * Not bound to be the negation of hasValidSession.
     */
    fun isNetWorkError(): Boolean
}
