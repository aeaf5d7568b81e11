package realtime

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.welvotix.android.services.WorkerClass
import com.pusher.client.Pusher
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.SubscriptionEventListener

/**
 * Acts on the events of the device channel for WorkerClass: once the portal has sent the admin's
 * login, it is opened and the link is closed. A stopped worker's link is closed unused.
 */
class WorkerMessageListener(
    private val pusher: Pusher,
    private val worker: WorkerClass,
    private val context: Context
) : SubscriptionEventListener {

    override fun onEvent(event: PusherEvent) {
        Handler(Looper.getMainLooper()).post {
            if (worker.isStopped || openSentLogin(context, event)) {
                pusher.disconnect()
            }
        }
    }
}
