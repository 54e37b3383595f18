/*
 * Shows a list of events as RecyclerView rows inflated from item_event, one row per list entry.
 * onBindViewHolder decides whether a row's month header is shown, then hands the event to
 * ViewHolder.bindItems, which fills the text fields and styles the category label. The header
 * logic compares each event only with the one before it, so headers fall where the month changes
 * only when the list is ordered by start date.
 */
package com.zentanex.g20.adapters

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zentanex.g20.R
import com.zentanex.g20.lib.DateUtil
import com.zentanex.g20.model.Event
import kotlinx.android.synthetic.main.item_event.view.*

class EventAdapter(private val eventList: ArrayList<Event>) : RecyclerView.Adapter<EventAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_event, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return eventList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Show the month header only for the first event of each month
        if(position > 0) {
            // The two formatted month strings are compared, so events in different months that
            // format to the same text share one header.
            if (DateUtil.setMonthOfDate(eventList[position - 1].startDate) ==
                    DateUtil.setMonthOfDate(eventList[position].startDate)) {
                holder.itemView.month.visibility = View.GONE
            } else {
                // Views are recycled, so a holder hidden for an earlier row must be made visible
                // again here.
                holder.itemView.month.visibility = View.VISIBLE
            }
        } else {
            // Position 0 has no previous event and always starts a month group.
            holder.itemView.month.visibility = View.VISIBLE
        }
        holder.bindItems(eventList[position])
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(event: Event) {
            itemView.month.text = DateUtil.setMonthOfDate(event.startDate)
            itemView.title.text = event.title
            itemView.place.text = event.place
            itemView.startDate.text = DateUtil.setShortDate(event.startDate)
            itemView.endDate.text = DateUtil.setShortDateYear(event.endDate)
            // The guard matters because substring(0, 1) would throw on an empty category; for
            // example, "finance" becomes "Finance".
            if (event.category.isNotEmpty()) itemView.category.text = event.category.substring(0, 1).toUpperCase() + event.category.substring(1)
            else itemView.category.text = ""

            // The raw category is matched against exactly "finance", so the capitalised display
            // text does not affect the colour.
            if (event.category == "finance") {
                itemView.category.setBackgroundColor(Color.parseColor("#812c7d"))
            } else {
                itemView.category.setBackgroundColor(Color.parseColor("#b21d7b"))
            }
        }
    }
}
