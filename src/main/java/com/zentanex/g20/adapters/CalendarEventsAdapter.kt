/*
 * Lists calendar events in a RecyclerView, one item_calendar_event row per entry of the given
 * list. Each row shows a time range built from the event's start and end dates, formatted in
 * English in Buenos Aires time. The row also shows the title, which is hidden when it is empty.
 */
package com.zentanex.g20.adapters

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentanex.g20.R
import com.zentanex.g20.model.CalendarEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class CalendarEventsAdapter(private val eventsList: List<CalendarEvent>): RecyclerView.Adapter<CalendarEventsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalendarEventsAdapter.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_calendar_event, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(eventsList[position])
    }

    override fun getItemCount(): Int {
        return eventsList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        @SuppressLint("SetTextI18n")
        fun bindItems(calendarEvent: CalendarEvent) {

            // Shows "start - end" when both dates exist and only the start when the end is
            // missing. With no start date the time text is cleared.
            if (calendarEvent.startDate !=null && calendarEvent.endDate != null) {
                itemView.findViewById<TextView>(R.id.time).text =  formatDate(calendarEvent.startDate) + " - " + formatDate(calendarEvent.endDate)
            }  else if (calendarEvent.startDate !=null && calendarEvent.endDate == null) {
                itemView.findViewById<TextView>(R.id.time).text = formatDate(calendarEvent.startDate) }
            else itemView.findViewById<TextView>(R.id.time).text = ""

            // An empty title collapses its view. The else branch sets visibility back because a
            // recycled row may have been hidden for an earlier event.
            if (calendarEvent.title.length == 0){
                itemView.findViewById<TextView>(R.id.title).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.title).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.title).text =  calendarEvent.title
            }
        }

        /**
         * Builds a new SimpleDateFormat on each call. A start at 21:05 UTC on 30 November renders
         * as "Nov 30 6:05 PM", since Buenos Aires is UTC-3. The !! throws on a null date, so
         * callers check for null first.
         */
        fun formatDate(date: Date?): String {
            val sdf = SimpleDateFormat("MMM dd h:mm aa", Locale.ENGLISH)
            sdf.timeZone = TimeZone.getTimeZone("America/Argentina/Buenos_Aires")
            return sdf.format(date!!.time)
        }
    }
}
