// Stand-in for Google Analytics (play-services-analytics is not served in a support-library-era
// form): one instance per process that hands out trackers and keeps them.
package com.google.android.gms.analytics

import android.content.Context

import java.util.Collections

class GoogleAnalytics private constructor(val context: Context) {
    val trackers: MutableList<Tracker> = Collections.synchronizedList(ArrayList())

    fun newTracker(trackingId: String?): Tracker {
        val tracker = Tracker(trackingId)
        trackers.add(tracker)
        return tracker
    }

    companion object {
        private var instance: GoogleAnalytics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): GoogleAnalytics {
            if (instance == null) {
                instance = GoogleAnalytics(context.applicationContext ?: context)
            }
            return instance!!
        }
    }
}
