package realtime

import com.pusher.client.Pusher
import com.pusher.client.connection.ConnectionEventListener
import com.pusher.client.connection.ConnectionState
import com.pusher.client.connection.ConnectionStateChange
import logging.Logger

/**
 * Logs the realtime connection's state changes and errors.
 */
class ConnectionListener(private val pusher: Pusher) : ConnectionEventListener {

    override fun onConnectionStateChange(change: ConnectionStateChange) {
        if (change.currentState == ConnectionState.CONNECTED) {
            Logger.log(TAG, "connected, socket id ${pusher.connection.socketId}")
        } else {
            Logger.log(TAG, "${change.previousState} -> ${change.currentState}")
        }
    }

    override fun onError(message: String?, code: String?, e: Exception?) {
        Logger.log(TAG, "error $code: $message")
    }

    private companion object {
        const val TAG = "Realtime"
    }
}
