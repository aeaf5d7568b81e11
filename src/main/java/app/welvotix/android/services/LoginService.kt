/*
 * Foreground service that keeps a Pusher socket open on a channel named for this device while it
 * runs. Each start builds the connection options from AppConstants, picks the key by app mode,
 * closes any socket from an earlier start and connects. It then subscribes with SendDataListener
 * on one event and ServiceMessageListener on all events, and shows a silent status notification
 * through startForeground. onDestroy closes the socket held in pusher.
 */
package app.welvotix.android.services

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.provider.Settings

import app.welvotix.android.R

import utils.Analytics

import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.connection.ConnectionState

import config.AppConstants

import realtime.SendDataListener
import realtime.ServiceMessageListener
import realtime.ConnectionListener
import realtime.ChannelListener

class LoginService : Service() {
    /**
     * Has no members, so a bound client gets nothing from it but the connection itself.
     */
    inner class LocalBinder : Binder() {
    }
    private val binder: LoginService.LocalBinder = LocalBinder()
    private var pusher: Pusher? = null
    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    @SuppressLint("HardwareIds")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Analytics.printLog("Inside the Login Service----------")
        val options = PusherOptions()
        options.setCluster("mt1")
        options.setWssPort(AppConstants.realtimePort)
        options.setWsPort(AppConstants.realtimePort)
        options.setUseTLS(AppConstants.realtimeUseTLS)
        options.setHost(AppConstants.realtimeHost)

        var pusherKey = "YOUR_PUSHER_STAGING_KEY"
        // Any appMode other than "live" uses the staging key.
        if (AppConstants.appMode != "live") {
            pusherKey = "YOUR_PUSHER_STAGING_KEY"
        } else {
            pusherKey = "YOUR_PUSHER_LIVE_KEY"
        }
        val pusher = Pusher(pusherKey, options)
        // A repeated start replaces the socket of the one before.
        this.pusher?.disconnect()
        this.pusher = pusher
        val connectionListener = ConnectionListener(pusher)
        pusher.connect(connectionListener, ConnectionState.ALL)
        pusher.connect()
        // ANDROID_ID makes the channel name per device, and WorkerClass builds the same name, so
        // either one receives the same events.
        var channelName = "AppMySite" + Settings.Secure.getString(this.applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
        val channelListener = ChannelListener()
        // With no event names, channelListener is bound to no events and hears only about the
        // subscription itself.
        val eventNames = arrayOf<String>()
        val myChannel = pusher.subscribe(channelName, channelListener, *eventNames)
        myChannel.bind("App/Events/Senddatatoapp",SendDataListener())

        // A global listener receives every event on the channel, so Senddatatoapp reaches both
        // listeners.
        myChannel.bindGlobal(ServiceMessageListener(pusher,this))

        // The id of the channel.
        val CHANNEL_ID = "Foreground Service ID"
        // Low importance keeps the status notification silent.
        val nChannel = NotificationChannel(CHANNEL_ID,
            CHANNEL_ID,
            NotificationManager.IMPORTANCE_LOW)
        // Create a notification manager object.
        val notificationManager = getSystemService(NotificationManager::class.java)
        notificationManager!!.createNotificationChannel(nChannel)
        val builder: Notification.Builder =
            Notification.Builder(applicationContext, CHANNEL_ID)
        builder.setLargeIcon(BitmapFactory.decodeResource(resources,
            R.mipmap.ic_launcher_main))
        builder.setSmallIcon(R.drawable.ic_notify_icon)
        builder.setContentTitle(resources.getString(R.string.app_name))
        builder.setContentText("Running...")
        builder.setSubText("")
        builder.setAutoCancel(true)
        builder.setChannelId(CHANNEL_ID)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 34 startForeground must be given a service type, here data sync; the other
            // two branches do the same thing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(1, builder.build(),ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)

            } else {
                startForeground(1, builder.build())
            }
        } else {
            startForeground(1, builder.build())
        }
        // The base Service returns START_STICKY, so the system may restart the service after
        // killing it and rerun this setup with a null intent.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        pusher?.disconnect()
        super.onDestroy()
    }
}
