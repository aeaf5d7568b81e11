package app.posts.query

/**
 * Both tokens go as headers; an empty one is dropped, not sent blank.
 */
suspend fun LoginRepository.getUserProfile(authorizationToken: String, masterToken: String): Any? {
        val headers = buildHeaders(authorizationToken, masterToken)
        return api.getUserProfile(headers)
    }
