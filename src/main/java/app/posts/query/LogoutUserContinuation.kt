package app.posts.query

/**
 * Only the master token is sent; no Authorization header is attached.
 */
suspend fun ProfileRepository.logoutUser(masterToken: String): Any? {
        val headers = buildHeaders("", masterToken)
        return api.logoutUser(headers)
    }
