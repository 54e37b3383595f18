// Stand-in for the Google Maps BitmapDescriptorFactory (Maps is served only for AndroidX).
package com.google.android.gms.maps.model

object BitmapDescriptorFactory {
    const val HUE_RED = 0f

    @JvmStatic
    fun defaultMarker(hue: Float): BitmapDescriptor = BitmapDescriptor(hue, null)

    @JvmStatic
    fun fromResource(resourceId: Int): BitmapDescriptor = BitmapDescriptor(null, resourceId)
}
