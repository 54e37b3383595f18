/*
 * Lists the VIP contacts of a meeting or press meeting and lets the user start an email to one of
 * them. onCreateView only inflates the layout, and onViewCreated fills the list. There the
 * "type_meeting" argument picks which host activity to cast to and whose vips to show.
 * onEmailClick is handed to WhoIsWhoContactAdapter as a function reference, so the adapter drives
 * the email action.
 */
package com.zentanex.g20.fragments.meetings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zentanex.g20.R
import com.zentanex.g20.activities.MeetingDetailActivity
import com.zentanex.g20.activities.PressMeetingDetailActivity
import com.zentanex.g20.adapters.WhoIsWhoContactAdapter
import com.zentanex.g20.fragments.BaseFragment
import com.zentanex.g20.model.Vip

class WhoIsWhoFragment : BaseFragment(){
    override fun getScreenName(): String {
        return ""
    }
    private lateinit var vips: List<Vip>
    private val MEETING: String = "meeting"
    private val PRESS_MEETING: String = "press_meeting"
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_meetings_who_is_who, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val typeMeeting: String? = this.getArguments().getString("type_meeting")
        if (typeMeeting == MEETING){
            val parentActivity = activity as MeetingDetailActivity
            vips = parentActivity.meeting.vips
        }else if (typeMeeting == PRESS_MEETING){
            val parentActivity = activity as PressMeetingDetailActivity
            vips = parentActivity.pressMeeting.vips
        }
        // Setup lives here rather than in onCreateView because getView() only returns the inflated
        // layout after onCreateView has returned.
        getView().findViewById<RecyclerView>(R.id.contactList).layoutManager = LinearLayoutManager(activity)
        getView().findViewById<RecyclerView>(R.id.contactList).adapter = WhoIsWhoContactAdapter(vips, activity, ::onEmailClick)
    }

    fun onEmailClick(email: String){
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:$email")
            putExtra(Intent.EXTRA_EMAIL, email)
        }
        if (intent.resolveActivity(activity.packageManager) != null) {
            startActivity(intent)
        }
    }
}
