/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification body into a system
 * notification. onMessageReceived drops messages without a body and passes the text to
 * showNotification. That method builds a PendingIntent opening MainActivity with its parent back
 * stack, creates the channel on Android O and later, and posts the notification. Every
 * notification uses id 0, so a new one replaces the previous one instead of stacking.
 */
package com.zentanex.g20.lib

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.support.v4.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zentanex.g20.R
import com.zentanex.g20.activities.MainActivity

class AppFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage?) {
        super.onMessageReceived(message)

        // The ?. chain makes a null message, notification or body skip the whole path, so the !!
        // below only runs on a non-null body.
        if (message?.notification?.body != null) {
            showNotification(message.notification!!.body!!)
        }
    }
    private fun showNotification(messageBody: String) {
        val intent = Intent(this, MainActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(this).apply {
            // Add the intent, which inflates the back stack
            addNextIntentWithParentStack(intent)
        }

        // Get the PendingIntent containing the entire back stack
        val pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
        // One channel id from resources is used both for the builder and for the channel created
        // below, which routes the notification to that channel on O and later.
        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // setAutoCancel dismisses the notification when it is tapped, after which the content
        // intent launches MainActivity.
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_message_icon)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves a single channel, so running this
            // on every message keeps just one.
            val channel = NotificationChannel(
                channelId,
                "g20 notification channel",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }
        notificationManager.notify(0, notificationBuilder.build())
    }
}
