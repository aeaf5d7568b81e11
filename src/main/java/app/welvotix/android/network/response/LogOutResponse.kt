package app.welvotix.android.network.response

/**
 * Has no fields, so it carries no data from the logout response.
 */
class LogOutResponse
