// Stand-in for the Google Analytics Tracker: keeps every hit it is sent, stamped with its
// tracking id and the screen name current at that moment, instead of sending it.
package com.google.android.gms.analytics

import java.util.Collections

class Tracker internal constructor(val trackingId: String?) {
    @Volatile
    var screenName: String? = null
        private set
    val hits: MutableList<Map<String, String>> = Collections.synchronizedList(ArrayList())

    fun setScreenName(screenName: String?) {
        this.screenName = screenName
    }

    fun send(params: Map<String, String>) {
        val hit = LinkedHashMap(params)
        trackingId?.let { hit[HitBuilders.TRACKING_ID] = it }
        screenName?.let { hit[HitBuilders.SCREEN_NAME] = it }
        hits.add(hit)
    }
}
