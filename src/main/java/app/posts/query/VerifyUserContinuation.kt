package app.posts.query

/**
 * Sends the email with only the master token; no Authorization header is added.
 */
suspend fun LoginRepository.verifyUser(masterToken: String, email: String): Any? {
        val headers = buildHeaders("", masterToken)

        val param = HashMap<String, String>()
        param["email_address"] = email

        return api.verifyUser(headers, param)
    }
