package realtime

import com.pusher.client.channel.ChannelEventListener
import com.pusher.client.channel.PusherEvent
import logging.Logger

/**
 * Logs the device channel's subscription.
 */
class ChannelListener : ChannelEventListener {

    override fun onSubscriptionSucceeded(channelName: String) {
        Logger.log("Realtime", "subscribed to $channelName")
    }

    override fun onEvent(event: PusherEvent) {
        Logger.log("Realtime", event.toString())
    }
}
