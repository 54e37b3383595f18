/*
 * Walks through adding a meeting's schedule to the device calendar. Calendar permissions are
 * granted, and the provider's Calendars query is faked to return two calendars. A meeting with two
 * schedule entries is parsed from JSON and opened in ConfirmAddEventsActivity. Saving with no
 * calendar chosen shows a toast. Choosing Work inserts one Events row per entry, all with calendar
 * id 7, then shows a success toast and finishes.
 */
package com.zentanex.g20.calendar

import android.Manifest
import android.content.Intent
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.widget.Spinner
import com.zentanex.g20.R
import com.zentanex.g20.activities.ConfirmAddEventsActivity
import com.zentanex.g20.meetings.meetingJson
import com.zentanex.g20.network.ApiResultFactory
import com.zentanex.g20.waitFor
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddToCalendarTest {
    @Test
    fun theMeetingsEventsGoIntoTheChosenCalendar() {
        val app = RuntimeEnvironment.getApplication()
        // Both calendar permissions are granted up front, so provider access isn't refused in the
        // test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        // The device's calendar provider: two visible calendars.
        shadowOf(app.contentResolver).setCursor(Calendars.CONTENT_URI, RoboCursor().apply {
            setColumnNames(listOf(Calendars._ID, Calendars.NAME, Calendars.ACCOUNT_NAME, Calendars.ACCOUNT_TYPE))
            // Ids 3 and 7 are what inserted rows must carry, depending on which calendar is
            // chosen.
            setResults(arrayOf(arrayOf<Any>(3L, "Personal", "me", "local"), arrayOf<Any>(7L, "Work", "me", "local")))
        })
        // The listCalendar field carries two entries with -03:00 offsets, in the order the inserts
        // are expected.
        val meeting = ApiResultFactory.parseMeeting(JSONObject(meetingJson("M", "2030-05-01T09:00:00-03:00", "listCalendar" to """[
            {"title": "Registration", "description": "Badges", "startDate": "2030-05-01T08:00:00-03:00", "endDate": "2030-05-01T09:00:00-03:00"},
            {"title": "Opening", "description": "Welcome", "startDate": "2030-05-01T09:30:00-03:00", "endDate": "2030-05-01T11:00:00-03:00"}]""")))
        val intent = Intent(app, ConfirmAddEventsActivity::class.java).putExtra("meeting", meeting)
        val activity = Robolectric.buildActivity(ConfirmAddEventsActivity::class.java, intent).setup().get()

        activity.findViewById<android.view.View>(R.id.saveButton).performClick()
        // The spinner still shows its placeholder row, so saving is refused with a toast.
        assertEquals("You must select a calendar", ShadowToast.getTextOfLatestToast())

        val spinner = activity.findViewById<Spinner>(R.id.calendarTypesSpinner)
        // One placeholder row plus one row per calendar the cursor returned.
        assertEquals(3, spinner.adapter.count) // "Select Calendar", Personal, Work
        // Index 2 is Work (id 7); index 1 would be Personal (id 3).
        spinner.setSelection(2)
        // Idles the main looper once so the spinner's selection callback runs before save is
        // tapped.
        waitFor { true }
        activity.findViewById<android.view.View>(R.id.saveButton).performClick()

        val inserted = shadowOf(app.contentResolver).insertStatements
        // Two inserts, one per schedule entry, in the entries' order.
        assertEquals(listOf(Events.CONTENT_URI, Events.CONTENT_URI), inserted.map { it.uri })
        val values = inserted.map { it.contentValues }
        assertEquals(listOf(7L, 7L), values.map { it.getAsLong(Events.CALENDAR_ID) })
        assertEquals(listOf("Registration", "Opening"), values.map { it.getAsString(Events.TITLE) })
        assertEquals(listOf("Badges", "Welcome"), values.map { it.getAsString(Events.DESCRIPTION) })
        // Times are compared as epoch milliseconds of the parsed dates, so the result doesn't
        // depend on the test's time zone; for example, 08:00-03:00 is 11:00 UTC.
        assertEquals(meeting.listCalendar.map { it.startDate!!.time to it.endDate!!.time },
            values.map { it.getAsLong(Events.DTSTART) to it.getAsLong(Events.DTEND) })
        assertEquals("The events were added to your calendar", ShadowToast.getTextOfLatestToast())
        // A successful save finishes the activity.
        assertTrue(activity.isFinishing)
    }
}
