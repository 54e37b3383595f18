package com.zentanex.g20.meetings

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.MapView
import com.zentanex.g20.R
import com.zentanex.g20.activities.MeetingDetailActivity
import com.zentanex.g20.network.ApiResultFactory
import com.zentanex.g20.texts
import com.zentanex.g20.waitFor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Opens the section menu of [activity] and taps its row titled [title]; returns the menu's rows after the tap. */
fun tapInMenu(activity: Activity, title: String): List<String> {
    activity.findViewById<View>(R.id.eventMenuButton).performClick()
    val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.sectionList)
    waitFor { list.childCount > 0 }
    val row = (0 until list.childCount).map { list.getChildAt(it) }.single { title in texts(it) }
    (row.findViewById<View>(R.id.container) ?: row).performClick()
    waitFor { true }
    return (0 until list.childCount).flatMap { texts(list.getChildAt(it)) }
}

/** The toolbar's title and the fragment shown below it. */
fun shown(activity: FragmentActivity) =
    activity.findViewById<TextView>(R.id.toolbarTitle).text.toString() to activity.supportFragmentManager.findFragmentById(R.id.content)!!

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // room for every menu row
class MeetingDetailTest {
    @Test
    fun menuListsTheMeetingsSectionsAndOpensEach() {
        val marker = """{"latitude": -24.7, "longitude": -65.4, "title": "%s", "description": "d", "color": "#ff0000", "category": "Hotel"}"""
        val meeting = ApiResultFactory.parseMeeting(JSONObject(meetingJson("M", "2030-05-01T09:00:00-03:00",
            "information" to "\"<p>Hi</p><h3>Wi-Fi</h3><p>lounge13</p><h3>Food</h3><p>Empanadas</p>\"",
            "contacts" to """[{"name": "Ana", "phone": "1", "email": "a@b.c", "country": "Argentina", "typeContact": "Liaison"}]""",
            "mapMarkers" to "[${marker.format("Venue")}, ${marker.format("Hotel")}]",
            "documents" to """[{"title": "Security", "url": "http://127.0.0.1:8765/files/s.pdf"}]""")))
        val intent = Intent(RuntimeEnvironment.getApplication(), MeetingDetailActivity::class.java).putExtra("meeting", meeting)
        val activity = Robolectric.buildActivity(MeetingDetailActivity::class.java, intent).setup().get()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.content) != null }
        assertEquals("Schedule", shown(activity).first)

        // Information has sub-sections, so its row expands; the rows after it still open their own section.
        assertEquals(listOf("Schedule", "Information", "Wi-Fi", "Food", "Liaison contacts", "Map", "Documents"), tapInMenu(activity, "Information"))
        for (section in listOf("Map", "Liaison contacts", "Documents", "Schedule")) {
            tapInMenu(activity, section)
            assertEquals(section, shown(activity).first)
        }
        tapInMenu(activity, "Map")
        val map = shown(activity).second.view!!.findViewById<MapView>(R.id.mapView).map
        waitFor { map.markers.size == 2 }
        assertEquals(listOf("Venue", "Hotel"), map.markers.map { it.title })

        tapInMenu(activity, "Food")
        val (title, fragment) = shown(activity)
        assertEquals("Information", title)
        val anchor = fragment.arguments!!.getString("anchor")
        assertTrue(fragment.arguments!!.getString("content")!!.contains("<a id=\"$anchor\"></a><h3>Food</h3>"))
    }
}
