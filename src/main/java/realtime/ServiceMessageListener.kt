package realtime

import android.os.Handler
import android.os.Looper
import app.welvotix.android.services.LoginService
import com.pusher.client.Pusher
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener

/**
 * Acts on the events of the device channel for LoginService: once the portal has sent the admin's
 * login, it is opened and the link is closed.
 */
class ServiceMessageListener(private val pusher: Pusher, private val service: LoginService) :
    SubscriptionEventListener {

    override fun onEvent(event: PusherEvent) {
        Handler(Looper.getMainLooper()).post {
            if (openSentLogin(service, event)) {
                pusher.disconnect()
                service.stopSelf()
            }
        }
    }
}
