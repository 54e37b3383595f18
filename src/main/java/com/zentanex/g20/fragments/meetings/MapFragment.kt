/*
 * Shows a Google map of the markers of either a meeting or a press meeting. The "type_meeting"
 * argument chooses which one, and the markers and zoom level are read from the matching host
 * activity. onCreateView stores markersArray and mapZoom, forwards lifecycle calls to the MapView
 * and requests the map asynchronously. onMapReady later reads those fields to add one marker per
 * entry and centre the camera. Marker icons come from the category name, with a red default pin
 * for unrecognised categories.
 */
package com.zentanex.g20.fragments.meetings

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.zentanex.g20.R
import com.zentanex.g20.activities.MeetingDetailActivity
import com.zentanex.g20.activities.PressMeetingDetailActivity
import com.zentanex.g20.fragments.BaseFragment
import com.zentanex.g20.model.MapMarker

import java.util.Locale

class MapFragment : BaseFragment(), OnMapReadyCallback {


    private lateinit var mMap: GoogleMap
    private lateinit var mMapView: MapView
    private var mapZoom: Int = 0
    /**
     * onMapReady dereferences this with !!, so it has to be assigned in onCreateView before the
     * map callback arrives.
     */
    var markersArray: List<MapMarker>? = null
    private val MEETING = "meeting"
    private val PRESS_MEETING = "press_meeting"

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_meetings_map, container, false)
        // A value matching neither constant leaves mapZoom at 0 and markersArray null.
        val typeMeeting = arguments.getString("type_meeting")

        if (typeMeeting == MEETING) {
            val parentActivity = activity as MeetingDetailActivity
            mapZoom = parentActivity.meeting.mapZoom
            markersArray = parentActivity.meeting.mapMarkers
        } else if (typeMeeting == PRESS_MEETING) {
            val parentActivity = activity as PressMeetingDetailActivity
            mapZoom = parentActivity.pressMeeting.mapZoom
            markersArray = parentActivity.pressMeeting.mapMarkers
        }

        // Default locale set to Spanish (Argentina)
        val languageToLoad = "es_AR"
        val locale = Locale(languageToLoad.substringBefore("_"), languageToLoad.substringAfter("_"))
        val config = Configuration()
        // Locale.setDefault changes the default locale for the whole process, not just for this
        // fragment.
        Locale.setDefault(locale)
        config.locale = locale

        mMapView = view.findViewById<MapView>(R.id.mapView)
        // A MapView does not follow the lifecycle by itself; its host forwards the calls. onCreate
        // and onResume run here before the map is requested, the others below.
        mMapView.onCreate(savedInstanceState)
        mMapView.onResume()
        mMapView.getMapAsync(this)

        return view

    }

    override fun onResume() {
        super.onResume()
        mMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mMapView.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The MapView is destroyed together with the fragment's view, which pairs with its
        // creation in onCreateView.
        mMapView.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mMapView.onLowMemory()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.mMap = googleMap
        val size = this.markersArray!!.size
        // Markers are added in list order; an empty list adds none and leaves the camera at the
        // map's starting position.
        for (i in 0 until size) {
            val latitude = this.markersArray!![i].latitude
            val longitude = this.markersArray!![i].longitude
            val title = this.markersArray!![i].title
            val description = this.markersArray!![i].description
            val category = this.markersArray!![i].category
            createMarker(latitude, longitude, title, description, category)
            // Only the first marker positions the camera, so with mapZoom 14 the view opens on
            // that marker at zoom 14.0, and later markers may lie off screen.
            if (i == 0) {
                val centerMap = LatLng(latitude, longitude)
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(centerMap, mapZoom.toFloat()))
            }
        }
    }

    private fun createMarker(latitude: Double, longitude: Double, title: String, snippet: String, category: String): Marker {

        return mMap.addMarker(MarkerOptions()
                .title(title)
                .icon(getMarkerIcon(category))
                .position(LatLng(latitude, longitude))
                .anchor(0.5f, 0.5f)
                .snippet(snippet))
    }

    /**
     * Converts a colour string to its hue and returns a default pin tinted with that hue, so
     * "#00FF00" gives hue 120, a green pin. Saturation and value are dropped. Color.parseColor
     * throws IllegalArgumentException on an unparsable string.
     */
    private fun getMarkerIconColor(color: String): BitmapDescriptor {
        val hsv = FloatArray(3)
        Color.colorToHSV(Color.parseColor(color), hsv)
        return BitmapDescriptorFactory.defaultMarker(hsv[0])
    }

    private fun getMarkerIcon(category: String): BitmapDescriptor {

        var iconBitmapDescriptor = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)
        // Matching is exact and case-sensitive, so "hotel" falls through to the red default.
        when (category) {
            "Restaurant" -> iconBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icrest)
            "Venue" -> iconBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icvenue)
            "Hotel" -> iconBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ichotel)
            "Taxi" -> iconBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ictaxi)
            "IMC" -> iconBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icimc)
            "ATM" -> iconBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icatm)
            "Shuttle" -> iconBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icshuttle)

        }
        return iconBitmapDescriptor
    }

    override fun getScreenName(): String {
        return ""
    }

}
