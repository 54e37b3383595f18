// Stand-in for the Google Maps MapView (Maps is served only for AndroidX): a plain FrameLayout
// that draws no map; it holds one GoogleMap, whose markers and camera a run can read.
package com.google.android.gms.maps

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    val map = GoogleMap()
    var isCreated = false
        private set
    var isResumed = false
        private set

    fun onCreate(savedInstanceState: Bundle?) {
        isCreated = true
    }

    fun onResume() {
        isResumed = true
    }

    fun onPause() {
        isResumed = false
    }

    fun onDestroy() {
        isCreated = false
    }

    fun onLowMemory() {}

    /** The callback gets the map on the main thread, after the current message, as on a device. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }
}
