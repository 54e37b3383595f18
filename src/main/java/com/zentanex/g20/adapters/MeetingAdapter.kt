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
import com.zentanex.g20.model.Meeting
import java.util.ArrayList

class MeetingAdapter(private val meetingsList: ArrayList<Meeting>, val activity: Activity) :
        RecyclerView.Adapter<MeetingAdapter.ViewHolder>() {

    //Inflar el layout y pasar la vista a ViewHolder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_meeting, parent, false)
        return ViewHolder(v, activity)

    }

    //Enlazar el item con su vista
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(meetingsList[position])
    }

    //Cantidad de items
    override fun getItemCount(): Int {
        return meetingsList.size
    }

    /**
     * The Activity is kept so a click can open the meeting detail from this row.
     */
    class ViewHolder(itemView: View, private val activity: Activity) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {

        private var meeting: Meeting? = null

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {

            // meeting is only set by bindItems, so a click before the first bind throws on the
            // non-null assertion.
            Navigator.navigateToMeetingDetail(meeting!!, activity)
        }

        //Agregar datos UI
        fun bindItems(meeting: Meeting) {

            this.meeting = meeting

            itemView.findViewById<TextView>(R.id.title).text = meeting.title
            // Equal start and end instants are shown as one date with year and no separator;
            // otherwise the start date has no year and the end date has one. Both branches set
            // the separator and end date, as a recycled row keeps those of its last meeting.
            if (meeting.startDate.time == meeting.endDate.time) {
                itemView.findViewById<TextView>(R.id.startDate).text = DateUtil.setShortDateYear(meeting.endDate)
                itemView.findViewById<TextView>(R.id.separator).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.endDate).text = ""
            } else {
                itemView.findViewById<TextView>(R.id.startDate).text = DateUtil.setShortDate(meeting.startDate)
                itemView.findViewById<TextView>(R.id.separator).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.endDate).text = DateUtil.setShortDateYear(meeting.endDate)
            }
            itemView.findViewById<TextView>(R.id.place).text = meeting.place



        }
    }
}
