/*
 * Lists Schedule entries as rows that show date, time, title, description and place, and groups
 * them by day by showing the date header only on the first row of each day. onBindViewHolder first
 * decides whether the scheduleDate view is visible by comparing this entry's day with the previous
 * entry's day through DateUtil.setDayOfDate, then calls bindItems to fill the text. Each branch
 * sets visibility explicitly, because a recycled row would otherwise keep the visibility of
 * whatever it showed before.
 */
package com.zentanex.g20.adapters

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zentanex.g20.R
import com.zentanex.g20.lib.DateUtil
import com.zentanex.g20.model.Schedule

class ScheduleAdapter(private val scheduleList: List<Schedule>) : RecyclerView.Adapter<ScheduleAdapter.ViewHolder>() {

    /**
     * Create new views (invoked by the layout manager)
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_schedule, parent, false)
        return ViewHolder(v)
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The header is always shown at position 0 and when either this entry or the previous one
        // has no start date. For example, with entries at 9:00 and 14:00 on one day followed by
        // one the next day, the second row hides its date and the third shows it.
        if (position > 0
                && scheduleList[position].startDate != null
                && scheduleList[position - 1].startDate != null
        ) {
            if (DateUtil.setDayOfDate(scheduleList[position - 1].startDate) == DateUtil.setDayOfDate(scheduleList[position].startDate)) {
                holder.itemView.findViewById<TextView>(R.id.scheduleDate).visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(R.id.scheduleDate).visibility = View.VISIBLE
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.scheduleDate).visibility = View.VISIBLE
        }
        // bindItems only writes text to scheduleDate and never changes its visibility, so the
        // header decision made above still holds after binding.
        holder.bindItems(scheduleList[position])
    }

    override fun getItemCount(): Int {
        return scheduleList.size
    }

    /**
     * Provide a reference to the type of views that you are using
     * (custom viewholder)
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The time text is built by concatenation, which this lint check would otherwise flag.
         */
        @SuppressLint("SetTextI18n")
        fun bindItems(schedule: Schedule) {
            // Show schedule date; without one, the date and time are cleared, as a recycled row
            // keeps the text of its last entry
            if (schedule.startDate != null)
                itemView.findViewById<TextView>(R.id.scheduleDate).text = DateUtil.getDateForSchedule(schedule.startDate)
            else
                itemView.findViewById<TextView>(R.id.scheduleDate).text = ""

            // Show schedule time
            if (schedule.startDate != null && schedule.endDate != null)
                // With both dates, the two formatted hours are joined by " - ". With only a start
                // date, just the start hour is shown.
                itemView.findViewById<TextView>(R.id.time).text = DateUtil.getHourForSchedule(schedule.startDate) + " - " + DateUtil.getHourForSchedule(schedule.endDate)
            else if (schedule.startDate != null)
                itemView.findViewById<TextView>(R.id.time).text = DateUtil.getHourForSchedule(schedule.startDate)
            else
                itemView.findViewById<TextView>(R.id.time).text = ""

            // Show schedule title
            if (schedule.title.isEmpty()) {
                // Title, description and place each follow the same rule: hidden when empty,
                // otherwise made visible and filled. VISIBLE must be set again because a recycled
                // row may still have the view GONE.
                itemView.findViewById<TextView>(R.id.title).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.title).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.title).text = schedule.title
            }

            // Show schedule description
            if (schedule.description.isEmpty()) {
                itemView.findViewById<TextView>(R.id.description).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.description).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.description).text = schedule.description
            }

            // Show schedule location
            if (schedule.location.isEmpty()) {
                itemView.findViewById<TextView>(R.id.place).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.place).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.place).text = schedule.location
            }
        }
    }
}
