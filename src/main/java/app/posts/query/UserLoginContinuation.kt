package app.posts.query

/**
 * The request body is passed through unchanged; only the master token is attached.
 */
suspend fun LoginRepository.userLogin(masterToken: String, requestBody: HashMap<String, Any>): Any? {
        val headers = buildHeaders("", masterToken)
        return api.userLogin(headers, requestBody)
    }
