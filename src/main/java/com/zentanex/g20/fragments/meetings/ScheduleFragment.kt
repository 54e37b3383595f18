/*
 * Shows the schedule list of a meeting or press meeting inside a detail screen. onCreateView reads
 * the "type_meeting" argument to pick which host activity to cast to, takes that activity's
 * scheduleList, and then either binds it to the RecyclerView through ScheduleAdapter or hides the
 * list and shows the empty-state text. The fragment must be attached to the matching activity
 * type, because a mismatched cast throws ClassCastException.
 */
package com.zentanex.g20.fragments.meetings

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zentanex.g20.R
import com.zentanex.g20.activities.MeetingDetailActivity
import com.zentanex.g20.activities.PressMeetingDetailActivity
import com.zentanex.g20.adapters.ScheduleAdapter
import com.zentanex.g20.fragments.BaseFragment
import com.zentanex.g20.model.Schedule

class ScheduleFragment : BaseFragment() {
    override fun getScreenName(): String {
        return ""
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: TextView
    private lateinit var linearLayoutManager: LinearLayoutManager
    private var schedules: List<Schedule>? = null
    /**
     * The two recognised values of the "type_meeting" argument, compared with == so a null
     * argument matches neither.
     */
    private val MEETING: String = "meeting"
    private val PRESS_MEETING: String = "press_meeting"
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater!!.inflate(R.layout.fragment_meetings_schedule, container, false)
        val typeMeeting: String? = this.arguments.getString("type_meeting")
        // The list is read from the host activity's model once, at view creation, so it reflects
        // what that activity holds at that moment.
        if (typeMeeting == MEETING){
            val parentActivity = activity as MeetingDetailActivity
            schedules = parentActivity.meeting.scheduleList
        }else if (typeMeeting == PRESS_MEETING){
            val parentActivity = activity as PressMeetingDetailActivity
            schedules = parentActivity.pressMeeting.scheduleList
        }
        recyclerView = view.findViewById(R.id.scheduleList)
        emptyView = view.findViewById(R.id.emptySchedule)
        // A non-empty list gets a vertical LinearLayoutManager and the adapter while the empty
        // text is hidden; an empty list hides the RecyclerView instead, so exactly one of the two
        // views is shown.
        if (schedules!!.size > 0) {
            linearLayoutManager = LinearLayoutManager(activity)
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = ScheduleAdapter(schedules!!)
            emptyView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        }


        return view
    }
}
