/*
 * Checks that Meeting and PressMeeting survive a Parcel round trip unchanged. Each model is parsed
 * from the first entry of the stub server's data files, written to a Parcel, and read back through
 * its CREATOR. dump renders both copies as text, walking through lists and model fields, so a
 * field that is dropped or changed shows up as a differing string.
 */
package com.zentanex.g20.meetings

import android.os.Parcel
import android.os.Parcelable
import com.zentanex.g20.model.Meeting
import com.zentanex.g20.model.PressMeeting
import com.zentanex.g20.network.ApiResultFactory
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.Modifier
import java.util.Date

/** Every field, down through the model's lists, as text. */
private fun dump(o: Any?): String = when {
    // Lists are dumped element by element, and dates as epoch milliseconds, so equal instants
    // compare equal. Model classes are dumped by their declared non-static fields; anything else
    // falls back to toString.
    o is List<*> -> o.joinToString(",", "[", "]") { dump(it) }
    o is Date -> o.time.toString()
    o != null && o.javaClass.name.startsWith("com.zentanex.g20.model.") -> o.javaClass.declaredFields
            .filter { !Modifier.isStatic(it.modifiers) }
            .joinToString(",", "{", "}") { it.isAccessible = true; it.name + "=" + dump(it.get(o)) }
    else -> o.toString()
}

/**
 * Writing leaves the position at the end, so it is reset to 0 before reading back through the
 * creator.
 */
private fun <T : Parcelable> parcelled(item: T, creator: Parcelable.Creator<T>): T {
    val parcel = Parcel.obtain()
    item.writeToParcel(parcel, 0)
    parcel.setDataPosition(0)
    return creator.createFromParcel(parcel)
}

/** What an Intent carries to the detail screens arrives whole: every list and date. */
@RunWith(RobolectricTestRunner::class)
class ParcelTest {
    /**
     * The path is relative to the working directory of the test run.
     */
    private fun sample(file: String) = JSONArray(File("stubs/server/data/$file").readText()).getJSONObject(0)

    @Test
    fun meetingsArriveWholeThroughAParcel() {
        val meeting = ApiResultFactory.parseMeeting(sample("meetings.json"))
        // Comparing dumps checks the copies field by field without relying on the model's equals.
        assertEquals(dump(meeting), dump(parcelled(meeting, Meeting.CREATOR)))
        val press = ApiResultFactory.parsePressMeeting(sample("press_meetings.json"))
        assertEquals(dump(press), dump(parcelled(press, PressMeeting.CREATOR)))
    }
}
