/*
 * Tests the "my meetings" screen, where scanning a meeting code checks it against meetings.json,
 * opens the meeting, subscribes to its messaging topic and saves the code. meetingJson builds
 * backend-shaped meetings, and scan drives the QR dialog by handing a result straight to the
 * scanner's handler. open and openedMeeting wrap building the screen and reading the detail intent
 * that a scan starts. The tests cover saving and order, invalid codes, retry after connection and
 * parse errors, codes kept after failing to load, and camera release.
 */
package com.zentanex.g20.meetings

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.view.View
import com.google.firebase.messaging.FirebaseMessaging
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.zentanex.g20.Application
import com.zentanex.g20.R
import com.zentanex.g20.TestServer
import com.zentanex.g20.activities.MainActivity
import com.zentanex.g20.activities.MeetingDetailActivity
import com.zentanex.g20.dialogs.ScanQRDialog
import com.zentanex.g20.fragments.MyMeetingsFragment
import com.zentanex.g20.lib.Preferences
import com.zentanex.g20.model.Meeting
import com.zentanex.g20.texts
import com.zentanex.g20.waitFor
import me.dm7.barcodescanner.core.BarcodeScannerView
import me.dm7.barcodescanner.core.CameraWrapper
import me.dm7.barcodescanner.zxing.ZXingScannerView
import org.json.JSONObject
import java.io.File
import org.json.JSONTokener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A meeting (delegates' or, with [press], press) in the backend's format: [fields] (name to JSON) over empty ones. */
fun meetingJson(code: String, start: String, vararg fields: Pair<String, String>, press: Boolean = false): String {
    // The start date doubles as the end date, so a meeting covers a single day unless fields
    // overrides endDate.
    val json = JSONObject().put("code", code).put("title", "Meeting $code").put("place", "Salta")
        .put("startDate", start).put("endDate", start).put("mapZoom", 12)
    // The press and delegate formats carry different text fields and lists.
    val texts = if (press) listOf("coverage", "meeting", "info", "additionalInfo", "internationalMediaCentre", "shuttleTimetable")
        else listOf("information", "beforeTravelling", "transportShuttles", "subSectionOrder")
    val lists = listOf("scheduleList", "mapMarkers", "documents", "vips", "g20Contacts") +
        if (press) emptyList() else listOf("contacts", "listCalendar", "partnerScheduleList")
    // Every key gets an empty default, so the parser finds each one present.
    texts.forEach { json.put(it, "") }
    lists.forEach { json.put(it, org.json.JSONArray()) }
    // Each value is parsed as JSON, so strings must carry their own quotes, as in "\"<p>Hi</p>\"".
    // Because put replaces a key, these values override the defaults.
    fields.forEach { (name, value) -> json.put(name, JSONTokener(value).nextValue()) }
    return json.toString()
}

/** Taps [button] with the camera allowed and hands the scan dialog's scanner [code], as a decoded QR code reaches it. */
fun scan(button: View, code: String) {
    // Camera permission is granted before the tap so that the dialog opens its scanner.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    button.performClick()
    val dialog = ShadowDialog.getLatestDialog() as ScanQRDialog
    assertTrue(dialog.isShowing)
    val scanner = dialog.findViewById<android.view.ViewGroup>(R.id.qrScannerContainer).getChildAt(0) as ZXingScannerView
    // The result handler is read from the private field mResultHandler, so the decoded result
    // bypasses the camera and decoding entirely.
    val handler = ZXingScannerView::class.java.getDeclaredField("mResultHandler").apply { isAccessible = true }.get(scanner)
    (handler as ZXingScannerView.ResultHandler).handleResult(Result(code, null, null, BarcodeFormat.QR_CODE))
    // Handling a code closes the dialog.
    assertTrue(!dialog.isShowing)
}

/** The view [id] inside the screen's content fragment (the toolbar holds views of the same ids). */
fun <T : View> MainActivity.content(id: Int): T = supportFragmentManager.findFragmentById(R.id.content)!!.view!!.findViewById(id)

/**
 * Returns an empty list when the latest dialog is not showing, so waits on its texts keep polling.
 */
fun dialogTexts(): List<String> = (ShadowDialog.getLatestDialog() as Dialog).let { if (it.isShowing) texts(it.window!!.decorView) else emptyList() }

@RunWith(RobolectricTestRunner::class)
class MyMeetingsTest {
    /**
     * With serverDown set, the home screen's connection error dialog is waited for and dismissed
     * first, so it is not mistaken for the meetings screen's own dialog.
     */
    private fun open(serverDown: Boolean = false): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        if (serverDown) { // the home screen's own retry dialog goes first
            waitFor { dialogTexts().contains("Connection error") }
            ShadowDialog.getLatestDialog().dismiss()
        }
        activity.changeFragment(MyMeetingsFragment())
        waitFor { activity.findViewById<View>(R.id.welcome) != null }
        return activity
    }

    private fun openedMeeting(activity: Activity): Meeting {
        // Starting the detail screen can follow a network load, so the test waits for the intent
        // before taking it.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MeetingDetailActivity::class.java.name, intent.component!!.className)
        return intent.getParcelableExtra("meeting")!!
    }

    @Test
    fun scannedCodesAreSavedAndOpenedUnknownOnesRefused() {
        // The server lists LATE (May) before EARLY (February), so list order cannot come from file
        // order.
        TestServer.start("meetings.json" to "[${meetingJson("LATE", "2030-05-01T09:00:00-03:00")}, ${meetingJson("EARLY", "2030-02-01T09:00:00-03:00")}]")
        val activity = open()
        // With no saved codes, the welcome view is visible.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.welcome).visibility)

        // The first scan uses the welcome view's button; later scans use the content fragment's
        // create button.
        scan(activity.findViewById(R.id.scanMeetingButton), "LATE")
        assertEquals("LATE", openedMeeting(activity).code)
        scan(activity.content(R.id.createButton), "EARLY")
        assertEquals("EARLY", openedMeeting(activity).code)
        // Topics are subscribed in scan order.
        assertEquals(listOf("LATE", "EARLY"), FirebaseMessaging.getInstance().subscribedTopics.filter { it == "LATE" || it == "EARLY" })
        // Saved codes keep scan order, joined by "|".
        assertEquals("LATE|EARLY", (activity.application as Application).preferences.getString(Preferences.MEETING_CODES, null))
        waitFor { texts(activity.findViewById(R.id.meetingList)).contains("Meeting LATE") }
        // The list sorts by start date, so EARLY comes before LATE even though it was scanned
        // second.
        assertEquals(listOf("Meeting EARLY", "Meeting LATE"), texts(activity.findViewById(R.id.meetingList)).filter { it.startsWith("Meeting") })

        // A code that is absent from the server's list is refused as invalid.
        scan(activity.content(R.id.createButton), "UNKNOWN")
        waitFor { dialogTexts().contains("Code is invalid") }
        ShadowDialog.getLatestDialog().dismiss()

        // The saved meetings reload, in start order, when the screen opens again.
        val again = open()
        waitFor { texts(again.findViewById(R.id.meetingList)).contains("Meeting LATE") }
        assertEquals(listOf("Meeting EARLY", "Meeting LATE"), texts(again.findViewById(R.id.meetingList)).filter { it.startsWith("Meeting") })
        // The FirebaseMessaging instance is shared, so its topics are cleared for the tests that
        // follow.
        FirebaseMessaging.getInstance().subscribedTopics.clear()
    }

    @Test
    fun connectionAndOtherErrorsOfferRetry() {
        // With the server stopped, both the home load and the scan fail with a connection error.
        TestServer.stop()
        val activity = open(serverDown = true)
        scan(activity.findViewById(R.id.scanMeetingButton), "OK")
        waitFor { dialogTexts().contains("Connection error") }
        // The restarted server holds a valid OK and a BAD entry that has only a code.
        TestServer.start("meetings.json" to "[${meetingJson("OK", "2030-05-01T09:00:00-03:00")}, {\"code\": \"BAD\"}]")
        // Retry reloads the list and opens OK.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.actionButton).performClick()
        assertEquals("OK", openedMeeting(activity).code)

        // BAD is in the list but fails to parse, which gives a different error than an unknown
        // code.
        scan(activity.content(R.id.createButton), "BAD")
        waitFor { dialogTexts().contains("Something went wrong") }
        // The data file is rewritten while the server runs, so the retry reads a full BAD meeting.
        File(TestServer.data, "meetings.json").writeText("[${meetingJson("BAD", "2030-05-01T09:00:00-03:00")}]")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.actionButton).performClick()
        assertEquals("BAD", openedMeeting(activity).code)
    }

    @Test
    fun codesThatFailToLoadStaySaved() {
        // BAD has only a code, so it fails to load between two good meetings.
        TestServer.start("meetings.json" to "[${meetingJson("OK", "2030-05-01T09:00:00-03:00")}, {\"code\": \"BAD\"}, ${meetingJson("NEW", "2030-06-01T09:00:00-03:00")}]")
        val preferences = (RuntimeEnvironment.getApplication() as Application).preferences
        // OK and BAD are saved before the screen opens; commit writes synchronously.
        preferences.edit().putString(Preferences.MEETING_CODES, "OK|BAD").commit()
        val activity = open()
        waitFor { texts(activity.findViewById(R.id.meetingList)).contains("Meeting OK") }
        scan(activity.content(R.id.createButton), "NEW")
        assertEquals("NEW", openedMeeting(activity).code)
        // BAD stays saved even though it failed to load, and NEW is appended after it.
        assertEquals("OK|BAD|NEW", preferences.getString(Preferences.MEETING_CODES, null))
        FirebaseMessaging.getInstance().subscribedTopics.clear()
    }

    @Test
    fun closingTheScanDialogReleasesTheCamera() {
        // The server starts with no data files; only the camera is exercised here.
        TestServer.start()
        val activity = open()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        activity.findViewById<View>(R.id.scanMeetingButton).performClick()
        val dialog = ShadowDialog.getLatestDialog() as ScanQRDialog
        val scanner = dialog.findViewById<android.view.ViewGroup>(R.id.qrScannerContainer).getChildAt(0)
        // The camera wrapper is a private field that is set once the scanner opens the camera, so
        // the test polls it.
        val wrapper = BarcodeScannerView::class.java.getDeclaredField("mCameraWrapper").apply { isAccessible = true }
        waitFor { wrapper.get(scanner) != null }
        val camera = (wrapper.get(scanner) as CameraWrapper).mCamera
        dialog.findViewById<View>(R.id.closeButton).performClick()
        // Closing the dialog must release the camera it opened.
        assertTrue(shadowOf(camera).isReleased)
    }
}
