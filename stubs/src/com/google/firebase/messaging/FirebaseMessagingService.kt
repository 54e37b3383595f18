// Stand-in for FirebaseMessagingService (only AndroidX versions are served): a Service that turns
// each start intent into a RemoteMessage for `onMessageReceived`; the notification body travels
// in the extra EXTRA_NOTIFICATION_BODY. A run delivers a push message by starting the service.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {

    open fun onMessageReceived(message: RemoteMessage?) {
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            val body = intent.getStringExtra(EXTRA_NOTIFICATION_BODY)
            onMessageReceived(RemoteMessage(body?.let { RemoteMessage.Notification(it) }))
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        const val EXTRA_NOTIFICATION_BODY = "notification_body"
    }
}
