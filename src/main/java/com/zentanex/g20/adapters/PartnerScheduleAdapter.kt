/*
 * Shows an agenda of PartnerSchedule entries, with a date header only where the day changes.
 * onBindViewHolder compares each entry's start day with the previous entry's day to toggle the
 * header. bindItems then fills the date, time range, title, description and place, and hides any
 * text field that is empty. Only neighbouring entries are compared, so entries of one day share
 * one header only when they sit next to each other in the list.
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
import com.zentanex.g20.model.PartnerSchedule

class PartnerScheduleAdapter(private val scheduleList: List<PartnerSchedule>): RecyclerView.Adapter<PartnerScheduleAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_partner_schedule, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The header is hidden only when both this entry and the previous one have a start date
        // and setDayOfDate returns equal values; the first row, or a missing date on either side,
        // always shows it. For example, 9:00 and 14:00 on the same day hide the second header, and
        // the next day shows it again.
        if (position > 0 && scheduleList[position].startDate != null && scheduleList[position - 1].startDate != null) {
            if (DateUtil.setDayOfDate(scheduleList[position - 1].startDate) == DateUtil.setDayOfDate(scheduleList[position].startDate)) {
                holder.itemView.findViewById<TextView>(R.id.scheduleDate).visibility = View.GONE
            } else {
                // Each branch sets visibility explicitly because reused views keep the visibility
                // their previous binding gave them.
                holder.itemView.findViewById<TextView>(R.id.scheduleDate).visibility = View.VISIBLE
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.scheduleDate).visibility = View.VISIBLE
        }

        holder.bindItems(scheduleList[position])
    }

    override fun getItemCount(): Int {
        return scheduleList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        fun bindItems(partnerSchedule: PartnerSchedule) {
            if (partnerSchedule.startDate != null) {
                // A null start leaves the header text empty, though the header may still be
                // visible under the rule above.
                itemView.findViewById<TextView>(R.id.scheduleDate).text = DateUtil.getDateForSchedule(partnerSchedule.startDate)
            } else {
                itemView.findViewById<TextView>(R.id.scheduleDate).text = ""
            }

            // Shows "start - end" when both are known, only the start hour without an end, and
            // nothing without a start.
            if (partnerSchedule.startDate != null && partnerSchedule.endDate != null) {
                itemView.findViewById<TextView>(R.id.time).text = DateUtil.getHourForSchedule(partnerSchedule.startDate) + " - " + DateUtil.getHourForSchedule(partnerSchedule.endDate)
            } else if (partnerSchedule.startDate != null) {
                itemView.findViewById<TextView>(R.id.time).text = DateUtil.getHourForSchedule(partnerSchedule.startDate)
            } else {
                itemView.findViewById<TextView>(R.id.time).text = ""
            }

            // Empty fields are hidden, and non-empty ones are set back to visible, since a reused
            // row may have been hidden for an earlier entry.
            if (partnerSchedule.title.isEmpty()) {
                itemView.findViewById<TextView>(R.id.title).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.title).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.title).text = partnerSchedule.title
            }

            if (partnerSchedule.description.isEmpty()) {
                itemView.findViewById<TextView>(R.id.description).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.description).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.description).text = partnerSchedule.description
            }

            if (partnerSchedule.location.isEmpty()) {
                itemView.findViewById<TextView>(R.id.place).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.place).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.place).text = partnerSchedule.location
            }
        }
    }
}
