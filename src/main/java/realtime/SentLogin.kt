package realtime

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.welvotix.android.R
import com.google.gson.JsonParser
import com.pusher.client.channel.PusherEvent
import java.util.UUID

const val SEND_DATA_EVENT = "App/Events/Senddatatoapp"

/** The state that the login links of this run carry; MainActivity takes no login link without it. */
val loginLinkState: String = UUID.randomUUID().toString()

/**
 * The admin's login that the portal sends to this device: it is opened as the login deep link
 * (scheme R.string.login_app_type with access_token and loginLinkState). False when the event
 * carries no access token.
 */
fun openSentLogin(context: Context, event: PusherEvent): Boolean {
    if (event.eventName != SEND_DATA_EVENT) return false
    val data = JsonParser.parseString(event.data ?: return false)
    val token = if (data.isJsonObject) data.asJsonObject.get("access_token")?.asString else null
    if (token.isNullOrEmpty()) return false
    val link = Uri.Builder()
        .scheme(context.getString(R.string.login_app_type))
        .authority("login")
        .appendQueryParameter("access_token", token)
        .appendQueryParameter("state", loginLinkState)
        .build()
    context.startActivity(
        Intent(Intent.ACTION_VIEW, link)
            .setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
    return true
}
