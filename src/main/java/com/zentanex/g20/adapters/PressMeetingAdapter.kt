/*
 * Lists press meetings; tapping a row opens that meeting's detail through Navigator. bindItems
 * shows either a single date or a start–end range with a visible separator. A range appears only
 * when an end date exists and differs from the start. The place is shown in every case.
 */
package com.zentanex.g20.adapters

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentanex.g20.R
import com.zentanex.g20.lib.DateUtil
import com.zentanex.g20.lib.Navigator
import com.zentanex.g20.model.PressMeeting

/**
 * The list is held by reference and never changed here, so the row count always follows its
 * current size.
 */
class PressMeetingAdapter(private val pressMeetings: ArrayList<PressMeeting>, val activity: Activity):
    RecyclerView.Adapter<PressMeetingAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_press_meeting, parent, false)
        return ViewHolder(v, activity)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(pressMeetings[position])
    }

    override fun getItemCount(): Int {
        return pressMeetings.size
    }

    class ViewHolder(itemView: View, private val activity: Activity) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private var pressMeeting: PressMeeting? = null

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The pressMeeting field is set by bindItems, which runs before a row can be tapped.
            Navigator.navigateToPressMeetingDetail(pressMeeting!!, activity)
        }

        fun bindItems(pressMeeting: PressMeeting) {
            this.pressMeeting = pressMeeting
            itemView.findViewById<TextView>(R.id.title).text = pressMeeting.title

            // There are three layouts: a null end shows only the start through setShortDateYear;
            // an end with the same time shows one date taken from the end; otherwise, the start
            // goes through setShortDate and the end through setShortDateYear.
            if (pressMeeting.endDate != null) {

                // The two time values must match exactly, so a start and end on one day but at
                // different hours still take the range branch.
                if (pressMeeting.startDate.time == pressMeeting.endDate.time) {
                    // The separator is hidden and the end text is cleared, so a reused row shows
                    // no leftover range.
                    itemView.findViewById<TextView>(R.id.separator).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.startDate).text = DateUtil.setShortDateYear(pressMeeting.endDate)
                    itemView.findViewById<TextView>(R.id.endDate).text = ""
                } else {
                    itemView.findViewById<TextView>(R.id.separator).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.startDate).text = DateUtil.setShortDate(pressMeeting.startDate)
                    itemView.findViewById<TextView>(R.id.endDate).text = DateUtil.setShortDateYear(pressMeeting.endDate)
                }

            } else {
                // This branch also hides the separator and clears the end text for the same
                // reason.
                itemView.findViewById<TextView>(R.id.startDate).text = DateUtil.setShortDateYear(pressMeeting.startDate)
                itemView.findViewById<TextView>(R.id.separator).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.endDate).text = ""
            }

            itemView.findViewById<TextView>(R.id.place).text = pressMeeting.place
        }
    }
}
