// Stand-in for GoogleMap (Maps is served only for AndroidX): draws nothing, keeps the markers
// added to it and where its camera points.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

class GoogleMap internal constructor() {
    val markers: MutableList<Marker> = ArrayList()
    var cameraTarget: LatLng? = null
        private set
    var cameraZoom = 0f
        private set

    fun addMarker(options: MarkerOptions): Marker {
        val marker = Marker(options)
        markers.add(marker)
        return marker
    }

    fun moveCamera(update: CameraUpdate) {
        cameraTarget = update.target
        cameraZoom = update.zoom
    }
}
