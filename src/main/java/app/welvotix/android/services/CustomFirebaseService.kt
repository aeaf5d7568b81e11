/*
 * Turns each incoming push message into a system notification that opens HomeActivity.
 * onMessageReceived logs the message and hands it to showNotification. showNotification copies
 * chosen data keys into a NotificationHandler and leaves it in the Analytics fields. It then
 * builds the notification with a large icon fetched through Glide or the launcher icon, plays the
 * default sound, creates the channel and posts. Failures are caught and logged, so a bad message
 * yields no notification rather than a crash.
 */
package app.welvotix.android.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.Ringtone
import android.media.RingtoneManager
import android.net.Uri

import androidx.core.app.NotificationCompat

import app.welvotix.android.R
import app.welvotix.android.network.models.NotificationHandler
import app.welvotix.android.ui.activities.HomeActivity

import utils.Analytics

import com.bumptech.glide.Glide
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import logging.Logger

class CustomFirebaseService:FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        Logger.log("MessageNotification", remoteMessage.toString())
        Logger.log("MessageNotification", remoteMessage.notification?.body.toString())

        try {

            showNotification(remoteMessage)
        } catch (e: Exception) {
            Logger.log("Error", "" + e.message)
        }
    }


    /**
     * A new token is only logged here; nothing else is done with it.
     */
    override fun onNewToken(token: String) {
        try {
            Logger.log("Token", token)
        } catch (e: Exception) {
            Logger.log("Error", "" + e.message)
        }
    }

    /**
     * Blocks the calling thread until Glide has fetched and decoded the image; any exception while
     * loading falls back to the launcher icon, so a bad URL still gives a notification.
     */
    fun loadBitmap(uri: Uri?): Bitmap {
        return try {
            Glide.with(applicationContext).`as`(Bitmap::class.java).load(uri).submit().get()
        } catch (e: Exception) {
            BitmapFactory.decodeResource(
                resources,
                R.mipmap.ic_launcher_main
            )
        }
    }

    fun showNotification(remoteMessage: RemoteMessage) {
        try {
            val notificationHandler= NotificationHandler()

            // A key missing from the data map becomes an empty string through orEmpty, so the
            // length checks below never see null.
            notificationHandler.item_title = remoteMessage.data?.get("item_title").orEmpty()
            notificationHandler.item_id = remoteMessage.data?.get("item_id").orEmpty()
            notificationHandler.slug = remoteMessage.data?.get("slug").orEmpty()
            notificationHandler.item_type = remoteMessage.data?.get("item_type").orEmpty()
            notificationHandler.web_view_url = remoteMessage.data?.get("web_view_url").orEmpty()
            notificationHandler.post_type = remoteMessage.data?.get("post_type").orEmpty()
            notificationHandler.rest_base = remoteMessage.data?.get("image").orEmpty()

            // The intent carries no extras; the message data reaches the app only through the
            // Analytics fields set below.
            val notificationIntent = Intent(this, HomeActivity::class.java)
            // Only these five fields count as notification data: a message whose data holds just
            // item_title or image sets the flag to false, and notificationData keeps whatever an
            // earlier message left there.
            if (notificationHandler.web_view_url.length> 0 || notificationHandler.item_id.length > 0 || notificationHandler.slug.length > 0 || notificationHandler.post_type.length > 0 || notificationHandler.item_type.length > 0) {
                Analytics.hasNotificationData = true
                Analytics.notificationData = notificationHandler

            }
            else{
                Analytics.hasNotificationData = false
            }
            // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
            // PendingIntent, which works because the intent is the same for every message.
            val pendingIntent = PendingIntent.getActivity(
                this, 0, notificationIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            val imageUrl: Uri? =
                remoteMessage.notification?.imageUrl

            // A data-only message has no notification part, so the !! throws here; the outer catch
            // logs it and nothing is posted, although the Analytics fields are already set.
            val title: String? = remoteMessage.notification!!.title

            val message: String? = remoteMessage.notification!!.body
            val CHANNEL_ID = "my_channel_01"

            val builder: NotificationCompat.Builder = NotificationCompat.Builder(
                applicationContext,
                CHANNEL_ID
            )

            builder.setLargeIcon(
                if (imageUrl == null)
                    BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_main)
                else
                    loadBitmap(imageUrl)
            )
            builder.setSmallIcon(R.drawable.ic_notify_icon)

            builder.setContentTitle(title)

            builder.setContentText(message)

            builder.setSubText("")

            // Set PendingIntent into Notification
            builder.setContentIntent(pendingIntent)
            // Dismiss Notification
            builder.setAutoCancel(true)
            builder.setChannelId("my_channel_01")


            // The sound is played in its own try so that a ringtone failure does not stop the
            // notification from being posted.
            try {
                val notification: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val ringtone: Ringtone = RingtoneManager.getRingtone(applicationContext, notification)
                ringtone.play()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }

            // Post a notification
            val notificationManager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val importance: Int = NotificationManager.IMPORTANCE_DEFAULT
            val notificationChannel = NotificationChannel(CHANNEL_ID, "title", importance)
            notificationManager.createNotificationChannel(notificationChannel)
            // The current time cut to Int gives each notification its own id, so new messages add
            // entries instead of replacing earlier ones; two messages posted in the same
            // millisecond would share an id.
            notificationManager.notify(System.currentTimeMillis().toInt(), builder.build())
        } catch (e: Exception) {
            Logger.log("Error", "" + e.message)
        }
    }
}
