package com.zentanex.g20

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.zentanex.g20.activities.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The host's part: a device that has Play Services. */
@Implements(GoogleApiAvailability::class)
class PlayServicesShadow {
    @Implementation
    fun isGooglePlayServicesAvailable(context: android.content.Context): Int = ConnectionResult.SUCCESS
}

/**
 * The start (`mvn test -Pstart`): the stub server with its sample data, then the launcher activity as a
 * device starts it, printing each screen it reaches.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesShadow::class])
class StartApp {
    @Test
    fun start() {
        TestServer.start()
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity: Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        printScreen(activity)
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        intent = shadowOf(activity).nextStartedActivity
        activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        var shown = emptyList<String>()
        // The screen is shown once no loader turns and its texts stay the same for half a second.
        waitFor(20000) {
            Thread.sleep(500)
            val now = texts(activity.window.decorView)
            (now == shown && loading(activity.window.decorView).not()).also { shown = now }
        }
        printScreen(activity)
    }
}

fun texts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
    else -> emptyList()
}

fun loading(view: View): Boolean = view.isShown && (view is ProgressBar || view is ViewGroup && (0 until view.childCount).any { loading(view.getChildAt(it)) })

fun printScreen(activity: Activity) {
    println("== ${activity.javaClass.simpleName}: ${activity.findViewById<TextView>(R.id.toolbarTitle)?.text ?: ""}")
    texts(activity.window.decorView).forEach { println("   $it") }
}
