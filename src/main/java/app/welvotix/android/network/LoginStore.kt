package app.welvotix.android.network

import android.content.Context
import app.welvotix.android.network.models.login.LoginData
import com.google.gson.Gson

/**
 * The signed-in user as APIData keeps it: the login (token_type, access_token) and the profile
 * under loginData and profileData, and isLoggedIn, all in CMS_SHARED_PREFERENCES.
 */
fun APIData.saveLogin(context: Context, login: LoginData) {
    // Same file as APIData's preferences; loginData and isLoggedIn are written in one apply.
    context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
        .putString("loginData", Gson().toJson(login))
        .putBoolean("isLoggedIn", true)
        .apply()
}

fun APIData.clearLogin(context: Context) {
    // Removes the profile too, so no profile outlives its login.
    context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
        .remove("loginData")
        .remove("profileData")
        .putBoolean("isLoggedIn", false)
        .apply()
}

/**
 * The Authorization header of the signed-in user, "<token_type> <access_token>"; empty when no one
 * is signed in.
 */
fun APIData.authHeader(context: Context): String {
    val login = getLoginData(context) ?: return ""
    return "${login.token_type} ${login.access_token}"
}
