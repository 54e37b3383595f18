/*
 * Shows the splash layout and, after a fixed delay, checks Google Play services, which shows a
 * non-cancelable error dialog when they are unavailable. When they are available, it fetches
 * Firebase Remote Config and compares the versionCode inside the "android_version" JSON against
 * the app's versionCode. A higher remote value shows the must-update dialog and keeps the splash
 * open. A lower or equal value, a failed fetch or unreadable JSON all go to the main screen and
 * finish. onActivityResult handles the return from the Play services dialog.
 */
package com.zentanex.g20.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zentanex.g20.R
import com.zentanex.g20.lib.Navigator

import java.util.Timer
import java.util.TimerTask

import org.json.JSONException
import org.json.JSONObject

class SplashActivity : BaseActivity() {
    private val TIME = 2500L
    /**
     * The request code is passed to getErrorDialog and matched again in onActivityResult.
     */
    val GOOGLE_PLAY_REQUEST_CODE = 1
    /**
     * Passed to fetch as the cache expiration in seconds, so cached values older than one second
     * are fetched again.
     */
    val FIREBASE_CONFIG_CACHE_TIME = 1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // The TimerTask runs on the Timer's own thread after TIME ms (2.5 s); the check shows
        // dialogs, so it is handed to the main thread.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread { checkAppConfig() }
            }
        }, TIME)
    }

    private fun checkAppConfig() {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(this)

        if (resultCode  != ConnectionResult.SUCCESS) {
            val dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, resultCode, GOOGLE_PLAY_REQUEST_CODE)
            // The dialog cannot be dismissed with back, so the user must act on it; the outcome
            // returns through onActivityResult.
            dialog.setCancelable(false)
            dialog.show()
        } else {
            FirebaseRemoteConfig.getInstance().fetch(FIREBASE_CONFIG_CACHE_TIME)
                    .addOnCompleteListener {
                        if (it.isSuccessful) {
                            val minVersion: Int
                            try {
                                // Fetched values only take effect after activation, so getString
                                // below reads the newly fetched config.
                                FirebaseRemoteConfig.getInstance().activateFetched()
                                val jsonVersion = JSONObject(FirebaseRemoteConfig.getInstance().getString("android_version"))
                                // A value such as {"versionCode": 42} gives minVersion 42. A
                                // string that is not JSON, or that lacks versionCode, throws and
                                // goes to main below.
                                minVersion = jsonVersion.getInt("versionCode")
                            }
                            catch (exception: JSONException) {
                                Navigator.navigateToMain(this)
                                finish()
                                return@addOnCompleteListener
                            }

                            // The comparison is strict. With minVersion 42, an app at 42 proceeds
                            // to main and one at 41 sees the update dialog.
                            if (minVersion > app.versionCode) {
                                getMustUpdateAppDialog().show()
                            } else {
                                Navigator.navigateToMain(this)
                                finish()
                            }

                        } else {
                            // A failed fetch, such as one made while offline, never blocks the
                            // user from the app.
                            Navigator.navigateToMain(this)
                            finish()
                        }
                    }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a non-OK result from the Play services request reaches this message; the lambda
        // given to the dialog closes the splash.
        if(requestCode == GOOGLE_PLAY_REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            val dialog = getMessageDialogWithContinue("Error", "Google play not found", {
                finish()
            })
            dialog.show()
        }
    }
}
