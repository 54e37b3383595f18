// Stand-in for the Google Maps CameraUpdate (Maps is served only for AndroidX): a target and a zoom.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.LatLng

class CameraUpdate internal constructor(val target: LatLng, val zoom: Float)
