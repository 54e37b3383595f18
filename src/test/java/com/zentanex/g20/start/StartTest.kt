/*
 * Robolectric tests of how SplashActivity starts, each with a Play Services shadow picked by its
 * @Config. The tests share FirebaseRemoteConfig.serverValues: each sets the remote
 * "android_version" before building the splash, and the map is cleared after each test. Results
 * appear asynchronously, so each test polls with waitFor before it asserts on started activities
 * or shown dialogs.
 */
package com.zentanex.g20.start

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtilLight
import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zentanex.g20.PlayServicesShadow
import com.zentanex.g20.R
import com.zentanex.g20.activities.MainActivity
import com.zentanex.g20.activities.SplashActivity
import com.zentanex.g20.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog

/** A device without Play Services (static, so it can't clash with PlayServicesShadow's instance shadow). */
@Implements(GooglePlayServicesUtilLight::class)
class NoPlayServicesShadow {
    companion object {
        /**
         * Reports SERVICE_MISSING whatever the context and minimum version, which sends the splash
         * down its error-dialog path.
         */
        @JvmStatic @Implementation
        fun isGooglePlayServicesAvailable(context: Context, minApkVersion: Int): Int = ConnectionResult.SERVICE_MISSING
    }
}

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * serverValues is reached through the class, not a test instance, so a version left by one
     * test would carry into the next.
     */
    @After
    fun resetRemoteConfig() = FirebaseRemoteConfig.serverValues.clear()

    /**
     * setup() runs create, start and resume, so the splash has begun its checks when this returns.
     */
    private fun splash(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    /**
     * Stores the JSON that the splash reads as the remote version; for example, version(2) stores
     * {"versionCode": 2}.
     */
    private fun version(code: Int) = FirebaseRemoteConfig.serverValues.put("android_version", "{\"versionCode\": $code}")

    @Test
    @Config(shadows = [PlayServicesShadow::class])
    fun withPlayServicesAndCurrentVersionTheSplashOpensMain() {
        version(1) // the manifest's versionCode: only a greater one blocks
        val splash = splash()
        // The start is not immediate after setup, so peek, which leaves the intent in place, is
        // polled until something has started.
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    @Config(shadows = [PlayServicesShadow::class])
    fun aGreaterRemoteVersionShowsTheMustUpdateDialogWhoseButtonOpensTheStore() {
        // Two is greater than the manifest's versionCode of 1, so the update is forced.
        version(2)
        val splash = splash()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(splash.getString(R.string.must_update_app_title), dialog.findViewById<TextView>(R.id.title).text)
        dialog.findViewById<Button>(R.id.actionButton).performClick()
        val store = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${splash.packageName}", store.dataString)
        // The dialog stays shown and the splash stays open after the click, so the user cannot get
        // past an outdated version.
        assertTrue(dialog.isShowing)
        assertFalse(splash.isFinishing)
    }

    @Test
    @Config(shadows = [NoPlayServicesShadow::class])
    fun withoutPlayServicesTheErrorDialogThenTheMessageClosesTheSplash() {
        val splash = splash()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val errorDialog = ShadowDialog.getLatestDialog() as AlertDialog
        // A dialog that cannot be cancelled cannot be dismissed with back.
        assertFalse(shadowOf(errorDialog).isCancelable)
        errorDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The user comes back from the Play Services resolution without it.
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        val resolution = shadowOf(splash).nextStartedActivityForResult
        assertEquals(splash.GOOGLE_PLAY_REQUEST_CODE, resolution.requestCode)
        // A canceled result stands for coming back from the resolution without Play Services
        // installed.
        shadowOf(splash).receiveResult(resolution.intent, Activity.RESULT_CANCELED, null)
        val message = ShadowDialog.getLatestDialog()
        assertEquals("Google play not found", message.findViewById<TextView>(R.id.message).text)
        message.findViewById<Button>(R.id.actionButton).performClick()
        // Finishing follows the click asynchronously, so it is polled rather than asserted at
        // once.
        waitFor { splash.isFinishing }
    }
}
