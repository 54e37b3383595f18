/*
 * Timber tree that sends warnings, errors and asserts to Crashlytics as non-fatal reports and
 * drops verbose, debug and info logs.
 */
package com.zentanex.g20.lib

import android.util.Log

import com.crashlytics.android.Crashlytics

import timber.log.Timber

class CrashlyticsTimberTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String?, t: Throwable?) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO) {
            return
        }

        // The keys are set before the report so it carries this call's context, and each later log
        // overwrites them.
        Crashlytics.setInt(CRASHLYTICS_KEY_PRIORITY, priority)
        Crashlytics.setString(CRASHLYTICS_KEY_TAG, tag)
        Crashlytics.setString(CRASHLYTICS_KEY_MESSAGE, message)

        // With no throwable, the message is wrapped in a new Exception so it is still reported.
        if (t == null) {
            Crashlytics.logException(Exception(message))

        } else {
            Crashlytics.logException(t)

        }

    }

    companion object {
        private val CRASHLYTICS_KEY_PRIORITY = "priority"
        private val CRASHLYTICS_KEY_TAG = "tag"
        private val CRASHLYTICS_KEY_MESSAGE = "message"
    }
}
