// Stand-in for the Google Maps OnMapReadyCallback (Maps is served only for AndroidX).
package com.google.android.gms.maps

interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}
