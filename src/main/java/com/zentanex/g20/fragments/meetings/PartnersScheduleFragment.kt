/*
 * Lists the partner schedules of the meeting held by the host MeetingDetailActivity, or shows an
 * empty-state text when there are none. The list is read once in onCreateView and handed to
 * PartnerScheduleAdapter.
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
import com.zentanex.g20.adapters.PartnerScheduleAdapter
import com.zentanex.g20.fragments.BaseFragment
import com.zentanex.g20.model.PartnerSchedule

class PartnersScheduleFragment : BaseFragment() {

    /**
     * Nullable only until onCreateView assigns it; the !! checks below throw if the meeting's list
     * is null.
     */
    private var partnerSchedules: MutableList<PartnerSchedule>? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var emptyView: TextView

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater!!.inflate(R.layout.fragment_meetings_partners_schedule, container, false)
        // The cast requires a MeetingDetailActivity host and throws ClassCastException otherwise.
        val parentActivity = activity as MeetingDetailActivity
        partnerSchedules = parentActivity.meeting.partnerScheduleList
        recyclerView = view.findViewById(R.id.scheduleList)
        emptyView = view.findViewById(R.id.emptySchedule)

        // An empty list hides the RecyclerView and shows the empty text; otherwise the adapter is
        // attached and the empty text is hidden.
        if (partnerSchedules!!.size > 0) {
            //Configure layout manager and set the recycler view adapter
            linearLayoutManager = LinearLayoutManager(activity)
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = PartnerScheduleAdapter(partnerSchedules!!)
            emptyView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        }

        return view

    }

    override fun getScreenName(): String {
        return ""
    }
}
