package app.posts.query

/**
 * The request body goes to the server unchanged, with both tokens sent as headers.
 */
suspend fun ProfileRepository.changePassword(
        authorizationToken: String,
        masterToken: String,
        requestBody: HashMap<String, String>
    ): Any? {
        val headers = buildHeaders(authorizationToken, masterToken)
        return api.changePassword(headers, requestBody)
    }
