/*
 * Shows a meeting's calendar events and writes them into a device calendar the user picks.
 * onCreate reads the meeting from the intent and lists its events. Once calendar permission is
 * present, getCalendarTypes fills the spinner with visible calendars, and the spinner listener
 * stores the chosen id in idCalendar. The save button checks that id before addEventsToCalendar
 * inserts the rows. When permission is missing, checkPermission asks for it, and
 * onRequestPermissionsResult, matched by request code 1, loads the calendars on a grant or closes
 * the screen on a refusal.
 */
package com.zentanex.g20.activities

import android.Manifest
import android.app.AlertDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.CalendarContract
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import com.zentanex.g20.R
import com.zentanex.g20.adapters.CalendarEventsAdapter
import com.zentanex.g20.adapters.SpinnerAdapter
import com.zentanex.g20.dialogs.MessageWithActionDialog
import com.zentanex.g20.model.CalendarEvent
import com.zentanex.g20.model.Meeting
import kotlinx.android.synthetic.main.activity_confirm_add_events.*
import java.util.Calendar

class ConfirmAddEventsActivity : BaseActivity() {

    private lateinit var meeting: Meeting
    /**
     * 0 means no calendar has been chosen yet, and save refuses to insert while it stays 0.
     */
    private var idCalendar: Long = 0
    private lateinit var listCalendarEvents: ArrayList<CalendarEvent>
    /**
     * Filled only by getCalendarTypes; while it is empty, save shows "Not Valid".
     */
    private val typeCalendarList = ArrayList<TypesCalendar>()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The intent must carry a "meeting" extra, since every later step reads this lateinit
        // field.
        meeting = intent.getParcelableExtra("meeting")

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_confirm_add_events)

        initializeToolbar(getString(R.string.event_add_to_calendar))

        // Copies the meeting's events into a new list, which the adapter shows and the insert loop
        // walks.
        listCalendarEvents = ArrayList(meeting.listCalendar)

        eventsToAdd.layoutManager = LinearLayoutManager(this)
        eventsToAdd.adapter = CalendarEventsAdapter(listCalendarEvents)

        // When permission is missing, checkPermission starts the request, and the calendars are
        // loaded later in onRequestPermissionsResult.
        if(checkPermission()){
            getCalendarTypes()
        }

        saveButton.setOnClickListener{
            // Calling checkPermission here can itself start a permission request, in which case
            // this tap only shows "Not Valid".
            if(checkPermission()
                    && listCalendarEvents.isNotEmpty()
                    && typeCalendarList.isNotEmpty()){
                if(idCalendar == 0L){
                    Toast.makeText(applicationContext,"You must select a calendar",Toast.LENGTH_SHORT ).show()
                } else {
                    addEventsToCalendar()
                }
            } else {
                Toast.makeText(applicationContext,"Not Valid",Toast.LENGTH_SHORT ).show()
            }
        }

        cancelButton.setOnClickListener{
            finish()
        }

        container.smoothScrollTo(0,0)
    }

    private fun getCalendarTypes(){
        // Only WRITE_CALENDAR is checked here; without it the spinner gets no adapter and stays
        // empty.
        if (ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_CALENDAR
                ) == PackageManager.PERMISSION_GRANTED) {

            val projection = arrayOf(CalendarContract.Calendars._ID,
                    CalendarContract.Calendars.NAME,
                    CalendarContract.Calendars.ACCOUNT_NAME,
                    CalendarContract.Calendars.ACCOUNT_TYPE)

            // Only visible calendars, ordered by id
            val calCursor = contentResolver
                    .query(CalendarContract.Calendars.CONTENT_URI,
                            projection,
                            CalendarContract.Calendars.VISIBLE + " = 1",
                            null,
                            CalendarContract.Calendars._ID + " ASC")

            if (calCursor!!.moveToFirst()) {
                do {
                    // Indexes 0 and 1 follow the projection order, _ID then NAME; the two account
                    // columns are fetched but never read.
                    val id = calCursor.getLong(0)
                    val displayName = calCursor.getString(1)

                    typeCalendarList.add(TypesCalendar(id,displayName))
                } while (calCursor.moveToNext())
            } else {
                // With no visible calendar there is nothing to pick, so the dialog's only action
                // closes the activity.
                val dialog = MessageWithActionDialog(this,"We didn't found any calendar on your device","Close","Error")
                dialog.setOnActionClick {
                    finish()
                    dialog.dismiss()
                }
                dialog.show()
            }
            calCursor.close()
            // The spinner labels each entry by its name and receives "Select Calendar" as an extra
            // argument.
            calendarTypesSpinner.adapter = SpinnerAdapter(this, typeCalendarList, {
                it.name
            }, "Select Calendar")
            calendarTypesSpinner.onItemSelectedListener = onCalendarTypeItemSelected
        }
    }

    private val onCalendarTypeItemSelected = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            // The cast assumes every selectable item is a TypesCalendar from typeCalendarList.
            if (parent.selectedItem != null) {
                val typeCalendar = parent.selectedItem as TypesCalendar
                idCalendar = typeCalendar.id
            }
        }

        override fun onNothingSelected(parent: AdapterView<*>) {

        }
    }

    /**
     * Inserts one row per event. A null start or end date throws inside the loop. The catch logs
     * it and tells the user; events inserted before it stay and the activity stays open.
     */
    private fun addEventsToCalendar(){
        try{
            for(calendarItem in listCalendarEvents){
                val cr = contentResolver
                val values = ContentValues()
                values.put(CalendarContract.Events.CALENDAR_ID, idCalendar)
                values.put(CalendarContract.Events.DTSTART, calendarItem.startDate!!.time)
                values.put(CalendarContract.Events.DTEND, calendarItem.endDate!!.time)
                values.put(CalendarContract.Events.TITLE, calendarItem.title)
                values.put(CalendarContract.Events.DESCRIPTION, calendarItem.description)
                values.put(CalendarContract.Events.EVENT_TIMEZONE, Calendar.getInstance().timeZone.getID())
                // Permission is checked again for each row; if it is gone, the method returns
                // silently, keeping rows already inserted, with no toast and the activity left
                // open.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                cr.insert(CalendarContract.Events.CONTENT_URI, values)
            }
            Toast.makeText(applicationContext,"The events were added to your calendar",Toast.LENGTH_SHORT ).show()
            finish()
        } catch(e:Exception){
            e.printStackTrace()
            Toast.makeText(applicationContext,"The events could not be added to your calendar",Toast.LENGTH_SHORT ).show()
        }
    }

    /**
     * toString returns the name, so any view that renders items by toString shows the calendar
     * name.
     */
    inner class TypesCalendar(val id:Long, val name: String){
        override fun toString(): String {
            return name
        }
    }

    /**
     * Code 1 matches both requests in checkPermission. Only the first result, WRITE_CALENDAR,
     * decides whether calendars load or the activity finishes.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            1 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getCalendarTypes()
                } else {
                    finish()
                }
            }
        }
    }

    private fun checkPermission(): Boolean {
        // Returns false only when both WRITE and READ are denied. For example, WRITE denied with
        // READ granted returns true and requests nothing.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            // The rationale dialog is cancelable, so dismissing it without tapping yes requests
            // nothing.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_CALENDAR)) {
                val alertBuilder = AlertDialog.Builder(this)
                alertBuilder.setCancelable(true)
                alertBuilder.setTitle("Permission necessary")
                alertBuilder.setMessage("Write calendar permission is necessary to write event!!!")
                alertBuilder.setPositiveButton(android.R.string.yes, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        ActivityCompat.requestPermissions(this@ConfirmAddEventsActivity, arrayOf(android.Manifest.permission.WRITE_CALENDAR, android.Manifest.permission.READ_CALENDAR), 1)
                    }
                })
                val alert = alertBuilder.create()
                alert.show()

            } else {
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.WRITE_CALENDAR, android.Manifest.permission.READ_CALENDAR), 1)
            }
            // False tells callers a request may be pending; its outcome arrives in
            // onRequestPermissionsResult.
            return false
        } else {
            return true
        }
    }
}
