/*
 * Starts AppFirebaseMessagingService with an intent that carries the notification body extra, then
 * reads the shadow NotificationManager. A message without a body posts nothing. A message with a
 * body posts exactly one notification showing that text, and tapping it opens MainActivity.
 */
package com.zentanex.g20.background

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.zentanex.g20.activities.MainActivity
import com.zentanex.g20.lib.AppFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushMessageTest {
    /**
     * Runs create() and then one startCommand with flags 0 and start id 1. A null body still puts
     * the extra's key into the intent.
     */
    private fun deliver(body: String?) = Robolectric.buildService(AppFirebaseMessagingService::class.java,
            Intent().putExtra(FirebaseMessagingService.EXTRA_NOTIFICATION_BODY, body)).create().startCommand(0, 1)

    @Test
    fun aMessageWithABodyPostsANotificationThatOpensMainOneWithoutPostsNone() {
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The body-less message goes first, so the zero count is checked while nothing has been
        // posted; single() below fails if more than one notification exists.
        deliver(null)
        assertEquals(0, notifications.size())

        deliver("Summit starts at 9")
        val notification = notifications.allNotifications.single()
        assertEquals("Summit starts at 9", shadowOf(notification).contentText)
        // The last saved intent is the one the content PendingIntent was built from.
        val opens = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
    }
}
