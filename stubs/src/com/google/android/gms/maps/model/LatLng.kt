// Stand-in for the Google Maps LatLng (Maps is served only for AndroidX): a point in degrees.
package com.google.android.gms.maps.model

data class LatLng(val latitude: Double, val longitude: Double)
