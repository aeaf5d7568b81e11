/*
 * WorkManager job that opens the same per-device Pusher channel as LoginService, using the Worker
 * listener classes. AuthActivity enqueues it when the service cannot be started. The socket is
 * kept in the companion's link so that it outlives doWork; the next run or onStopped disconnects
 * it.
 */
package app.welvotix.android.services

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

import androidx.work.Worker
import androidx.work.WorkerParameters

import logging.Logger

import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.connection.ConnectionState

import config.AppConstants

import realtime.WorkerSendDataListener
import realtime.WorkerMessageListener
import realtime.WorkerConnectionListener
import realtime.WorkerChannelListener

class WorkerClass(appContext: Context, workerParams: WorkerParameters) : Worker(
    appContext,
    workerParams
) {
    @SuppressLint("HardwareIds")
    override fun doWork(): Result {
        val context = applicationContext
        val options = PusherOptions()
        options.setCluster("mt1")
        options.setWssPort(AppConstants.realtimePort)
        options.setWsPort(AppConstants.realtimePort)
        options.setUseTLS(AppConstants.realtimeUseTLS)
        options.setHost(AppConstants.realtimeHost)

        var pusherKey = "YOUR_PUSHER_STAGING_KEY"
        if (AppConstants.appMode != "live") {
            pusherKey = "YOUR_PUSHER_STAGING_KEY"
        } else {
            pusherKey = "YOUR_PUSHER_LIVE_KEY"
        }
        val pusher = Pusher(pusherKey, options)
        // A new run replaces the socket that the run before left open.
        link?.disconnect()
        link = pusher
        val connectionListener = WorkerConnectionListener(pusher)
        pusher.connect(connectionListener, ConnectionState.ALL)
        pusher.connect()
        val channelName = "AppMySite" + Settings.Secure.getString(this.applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
        val channelListener = WorkerChannelListener()
        val eventNames = arrayOf<String>()
        val myChannel = pusher.subscribe(channelName, channelListener, *eventNames)
        myChannel.bind("App/Events/Senddatatoapp", WorkerSendDataListener())

        myChannel.bindGlobal(WorkerMessageListener(pusher, this, context))


        // Success is returned as soon as the subscription is set up, without waiting for any
        // event; the socket stays open in link after the work has finished.
        return Result.Success()
    }

    /**
     * Called when the work is stopped while running; closes the socket of the latest run.
     */
    override fun onStopped() {
        super.onStopped()
        Logger.log("WorkerClass", "---------onStopped----------")
        link?.disconnect()
    }

    companion object {
        private var link: Pusher? = null
    }
}
