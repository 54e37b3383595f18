// Stand-in for the Google Maps Marker (Maps is served only for AndroidX): a marker as it was
// added to the map.
package com.google.android.gms.maps.model

class Marker internal constructor(options: MarkerOptions) {
    val title = options.title
    val snippet = options.snippet
    val position = options.position
    val icon = options.icon
    val anchorU = options.anchorU
    val anchorV = options.anchorV
}
