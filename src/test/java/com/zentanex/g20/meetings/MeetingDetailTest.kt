/*
 * Tests the meeting detail screen and the date handling of recycled list rows. tapInMenu opens the
 * section menu dialog, taps a row by its text and returns the rows afterwards. shown reads the
 * toolbar title and the current content fragment, which the section tests use to check where each
 * tap led. The first test builds a meeting with every section filled, checks the menu layout,
 * opens each section, and checks map markers, map release and heading anchors. The second test
 * binds the same holder to different positions and checks that no text from an earlier entry
 * remains.
 */
package com.zentanex.g20.meetings

import android.app.Activity
import android.content.Intent
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.maps.MapView
import com.zentanex.g20.R
import com.zentanex.g20.activities.MeetingDetailActivity
import com.zentanex.g20.adapters.MeetingAdapter
import com.zentanex.g20.adapters.PartnerScheduleAdapter
import com.zentanex.g20.adapters.ScheduleAdapter
import com.zentanex.g20.lib.DateUtil
import com.zentanex.g20.model.PartnerSchedule
import com.zentanex.g20.model.Schedule
import com.zentanex.g20.network.ApiResultFactory
import com.zentanex.g20.texts
import com.zentanex.g20.waitFor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.Date

/** Opens the section menu of [activity] and taps its row titled [title]; returns the menu's rows after the tap. */
fun tapInMenu(activity: Activity, title: String): List<String> {
    activity.findViewById<View>(R.id.eventMenuButton).performClick()
    val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.sectionList)
    waitFor { list.childCount > 0 }
    // A row matches when its title is among its texts; single() fails if none or more than one row
    // matches.
    val row = (0 until list.childCount).map { list.getChildAt(it) }.single { title in texts(it) }
    (row.findViewById<View>(R.id.container) ?: row).performClick()
    waitFor { true }
    // The rows are read after the tap, so sub-rows revealed by an expanding section are included.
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
        // Marker template; the title is filled in with format for each of the two markers below.
        val marker = """{"latitude": -24.7, "longitude": -65.4, "title": "%s", "description": "d", "color": "#ff0000", "category": "Hotel"}"""
        // The information HTML has two h3 headings, Wi-Fi and Food, which become sub-rows of
        // Information in the menu.
        val meeting = ApiResultFactory.parseMeeting(JSONObject(meetingJson("M", "2030-05-01T09:00:00-03:00",
            "information" to "\"<p>Hi</p><h3>Wi-Fi</h3><p>lounge13</p><h3>Food</h3><p>Empanadas</p>\"",
            "contacts" to """[{"name": "Ana", "phone": "1", "email": "a@b.c", "country": "Argentina", "typeContact": "Liaison"}]""",
            "g20Contacts" to """[{"name": "Bo", "phone": "2", "email": "b@b.c", "country": "Brasil"}]""",
            "mapMarkers" to "[${marker.format("Venue")}, ${marker.format("Hotel")}]",
            "documents" to """[{"title": "Security", "url": "http://127.0.0.1:8765/files/s.pdf"}]""")))
        // The parsed meeting travels to the detail screen as the Parcelable extra "meeting".
        val intent = Intent(RuntimeEnvironment.getApplication(), MeetingDetailActivity::class.java).putExtra("meeting", meeting)
        val activity = Robolectric.buildActivity(MeetingDetailActivity::class.java, intent).setup().get()
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.content) != null }
        // Schedule is the section shown first.
        assertEquals("Schedule", shown(activity).first)

        // Information has sub-sections, so its row expands; the rows after it still open their own section.
        assertEquals(listOf("Schedule", "Information", "Wi-Fi", "Food", "Liaison contacts", "Map", "Documents", "G20 contacts"),
            tapInMenu(activity, "Information"))
        for (section in listOf("Map", "Liaison contacts", "G20 contacts", "Documents", "Schedule")) {
            tapInMenu(activity, section)
            assertEquals(section, shown(activity).first)
            // A call's permission request that is interrupted answers with empty arrays.
            if ("contacts" in section) shown(activity).second.onRequestPermissionsResult(1, emptyArray(), IntArray(0))
        }
        tapInMenu(activity, "Map")
        // The MapView is kept so that the test can check below that it was released after leaving
        // the screen.
        val mapView = shown(activity).second.view!!.findViewById<MapView>(R.id.mapView)
        val map = mapView.map
        // Markers are added after the map is ready, so the test waits for both of them.
        waitFor { map.markers.size == 2 }
        assertEquals(listOf("Venue", "Hotel"), map.markers.map { it.title })

        tapInMenu(activity, "Food")
        // The map left the screen and was released with it.
        assertFalse(mapView.isCreated || mapView.isResumed)
        val (title, fragment) = shown(activity)
        assertEquals("Information", title)
        // Tapping the Food sub-row opens Information with an anchor argument. The content then has
        // an anchor tag with that id placed just before the Food heading.
        val anchor = fragment.arguments!!.getString("anchor")
        assertTrue(fragment.arguments!!.getString("content")!!.contains("<a id=\"$anchor\"></a><h3>Food</h3>"))
    }

    @Test
    fun aRecycledRowShowsOnlyItsOwnEntrysDates() {
        // A bare activity serves only as a context for the adapters and parent views.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The same holder is bound to each position in turn, so the last position's data lands on
        // a holder that earlier entries have already used, as recycling does.
        fun <H : RecyclerView.ViewHolder> rowAfter(adapter: RecyclerView.Adapter<H>, vararg positions: Int) =
            adapter.createViewHolder(FrameLayout(activity), 0).also { row -> positions.forEach { adapter.bindViewHolder(row, it) } }.itemView
        // Only views left visible count, so a view hidden after the last bind drops out.
        fun shownTexts(row: View, vararg ids: Int) = ids.map { row.findViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }.map { it.text.toString() }

        // A meeting's dates: a range, then a single day, then the range again.
        val range = ApiResultFactory.parseMeeting(JSONObject(meetingJson("R", "2030-05-01T09:00:00-03:00", "endDate" to "\"2030-05-03T09:00:00-03:00\"")))
        val day = ApiResultFactory.parseMeeting(JSONObject(meetingJson("D", "2030-06-01T09:00:00-03:00")))
        val meetings = MeetingAdapter(arrayListOf(range, day), activity)
        val dates = intArrayOf(R.id.startDate, R.id.separator, R.id.endDate)
        // A range row shows three views: start date, separator and end date.
        val rangeTexts = shownTexts(rowAfter(meetings, 0), *dates)
        assertEquals(3, rangeTexts.size)
        // A single-day row bound after the range leaves two of the three views visible, its short
        // date and one empty text, so nothing of the range remains.
        assertEquals(listOf(DateUtil.setShortDateYear(day.endDate), ""), shownTexts(rowAfter(meetings, 0, 1), *dates))
        // Binding the range again restores exactly what a fresh range row showed.
        assertEquals(rangeTexts, shownTexts(rowAfter(meetings, 1, 0), *dates))

        // A schedule entry without a start date, after one with it: no date, no time.
        val schedules = ScheduleAdapter(listOf(Schedule("a", "", Date(), Date(), ""), Schedule("b", "", null, null, "")))
        assertEquals(listOf("", ""), shownTexts(rowAfter(schedules, 0, 1), R.id.scheduleDate, R.id.time))
        val partners = PartnerScheduleAdapter(listOf(PartnerSchedule("a", "", Date(), Date(), ""), PartnerSchedule("b", "", null, null, "")))
        assertEquals(listOf("", ""), shownTexts(rowAfter(partners, 0, 1), R.id.scheduleDate, R.id.time))
    }
}
