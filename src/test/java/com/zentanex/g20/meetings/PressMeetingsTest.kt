/*
 * Tests the press meetings screen, which handles scans the same way as the delegates' screen, with
 * codes from press_meetings.json saved under their own preference key. The single test scans with
 * the server down, restarts it with a press meeting and retries, and checks the topic, the saved
 * code, an invalid code and the list. It then builds the press detail screen from the recorded
 * intent and walks its menu, map and coverage anchors with tapInMenu and shown.
 */
package com.zentanex.g20.meetings

import android.view.View
import com.google.android.gms.maps.MapView
import com.google.firebase.messaging.FirebaseMessaging
import com.zentanex.g20.Application
import com.zentanex.g20.R
import com.zentanex.g20.TestServer
import com.zentanex.g20.activities.MainActivity
import com.zentanex.g20.activities.PressMeetingDetailActivity
import com.zentanex.g20.fragments.PressMeetingsFragment
import com.zentanex.g20.lib.Preferences
import com.zentanex.g20.texts
import com.zentanex.g20.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // room for every menu row
class PressMeetingsTest {
    /**
     * The test waits for the home screen's connection error, so the server must be down before
     * this is called.
     */
    private fun open(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { dialogTexts().contains("Connection error") } // the home screen's, with the server down
        ShadowDialog.getLatestDialog().dismiss()
        activity.changeFragment(PressMeetingsFragment())
        waitFor { activity.findViewById<View>(R.id.welcome) != null }
        return activity
    }

    @Test
    fun scannedPressMeetingIsSavedAndOpensItsSections() {
        TestServer.stop()
        val activity = open()
        // With the server still down, the scan fails with a connection error that offers retry.
        scan(activity.content(R.id.scanMeetingButton), "P1")
        waitFor { dialogTexts().contains("Connection error") }
        val marker = """{"latitude": -24.7, "longitude": -65.4, "title": "Media centre", "description": "d", "color": "#ff0000", "category": "IMC"}"""
        // press = true gives the press fields. The two coverage headings, Accreditation and Pools,
        // become sub-rows of Coverage, and venueFileUrl fills the Venue section.
        TestServer.start("press_meetings.json" to "[" + meetingJson("P1", "2030-05-01T09:00:00-03:00",
            "coverage" to "\"<h3>Accreditation</h3><p>Badges</p><h3>Pools</h3><p>Photo pool</p>\"", "info" to "\"<p>Open 24 h</p>\"",
            "venueFileUrl" to "\"http://127.0.0.1:8765/files/venue.pdf\"", "mapMarkers" to "[$marker]",
            "documents" to """[{"title": "Press kit", "url": "http://127.0.0.1:8765/files/kit.pdf"}]""", press = true) + "]")
        // Retry fetches from the restarted server and starts the detail screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.actionButton).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PressMeetingDetailActivity::class.java.name, intent.component!!.className)
        assertTrue("P1" in FirebaseMessaging.getInstance().subscribedTopics)
        FirebaseMessaging.getInstance().subscribedTopics.clear()
        // Press codes are saved under their own key, apart from the delegates' codes.
        assertEquals("P1", (activity.application as Application).preferences.getString(Preferences.PRESS_MEETING_CODES, null))

        scan(activity.content(R.id.createButton), "NOPE")
        waitFor { dialogTexts().contains("Code is invalid") }
        ShadowDialog.getLatestDialog().dismiss()
        // After the invalid code is dismissed, the saved P1 still shows in the list.
        waitFor { "Meeting P1" in texts(activity.content(R.id.meetingList)) }

        // The detail screen is built from the intent captured after the retry.
        val detail = Robolectric.buildActivity(PressMeetingDetailActivity::class.java, intent).setup().get()
        waitFor { detail.supportFragmentManager.findFragmentById(R.id.content) != null }
        // Tapping Coverage expands its two sub-rows in place, and the other sections keep their
        // own rows.
        assertEquals(listOf("Schedule", "Coverage", "Accreditation", "Pools", "Venue", "Map", "Documents", "Information"), tapInMenu(detail, "Coverage"))
        for (section in listOf("Information", "Venue", "Documents", "Map", "Schedule")) {
            tapInMenu(detail, section)
            assertEquals(section, shown(detail).first)
        }
        tapInMenu(detail, "Map")
        val map = shown(detail).second.view!!.findViewById<MapView>(R.id.mapView).map
        waitFor { map.markers.size == 1 }
        assertEquals("Media centre", map.markers[0].title)
        // Pools opens Coverage scrolled to its heading, which is preceded by an anchor tag whose
        // id matches the fragment's anchor argument.
        tapInMenu(detail, "Pools")
        val (title, fragment) = shown(detail)
        assertEquals("Coverage", title)
        assertTrue(fragment.arguments!!.getString("content")!!.contains("<a id=\"${fragment.arguments!!.getString("anchor")}\"></a><h3>Pools</h3>"))
    }
}
