/*
 * Logs through Timber at debug, warn and error level. It checks that warn and error entries reach
 * Crashlytics's logged exceptions, that debug ones do not, and that an error's own throwable is
 * passed through with the priority key set. The logged list is cleared after each test so entries
 * don't carry into the next one.
 */
package com.zentanex.g20.background

import android.util.Log
import com.crashlytics.android.Crashlytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class CrashReportingTest {
    @After
    fun reset() = Crashlytics.loggedExceptions.clear()

    @Test
    fun warnAndErrorEntriesReachCrashlyticsDebugOnesDoNot() {
        val failure = IllegalStateException("lost connection")
        Timber.d("debug entry")
        Timber.w("warn entry")
        Timber.e(failure, "error entry")
        val messages = Crashlytics.loggedExceptions.map { it.message }
        assertTrue("debug entry" !in messages)
        assertTrue("warn entry" in messages)
        assertTrue(failure in Crashlytics.loggedExceptions)
        // After the error entry, the priority key holds Log.ERROR.
        assertEquals(Log.ERROR, Crashlytics.keys["priority"])
    }
}
