// Stand-in for the Google Maps BitmapDescriptor (Maps is served only for AndroidX): a marker
// image, either the default pin tinted by a hue or a drawable resource.
package com.google.android.gms.maps.model

class BitmapDescriptor internal constructor(val hue: Float?, val resourceId: Int?)
