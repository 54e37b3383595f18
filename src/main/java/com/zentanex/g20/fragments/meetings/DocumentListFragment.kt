/*
 * Shows the documents of the meeting held by the host activity as a vertical list, or an
 * empty-state text when there are none. The list is read straight from the activity rather than
 * from the arguments, so the "type_meeting" argument and the host activity type must agree.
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
import com.zentanex.g20.adapters.DocumentAdapter
import com.zentanex.g20.fragments.BaseFragment
import com.zentanex.g20.model.Document


class DocumentListFragment : BaseFragment() {

    private val MEETING = "meeting"
    private val PRESS_MEETING = "press_meeting"

    private lateinit var recyclerView: RecyclerView
    private lateinit var documents: List<Document>
    private lateinit var emptyView: TextView

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_meetings_documents, container, false)

        // "type_meeting" chooses which host activity supplies the documents. For "meeting" the
        // host must be MeetingDetailActivity, and for "press_meeting" it must be
        // PressMeetingDetailActivity; otherwise the cast throws.
        val typeMeeting = arguments!!.getString("type_meeting")

        // If "type_meeting" matches neither constant, documents is never assigned and reading it
        // below throws UninitializedPropertyAccessException.
        if(typeMeeting == MEETING) {
            documents = (activity as MeetingDetailActivity).meeting.documents
        } else if(typeMeeting == PRESS_MEETING) {
            documents = (activity as PressMeetingDetailActivity).pressMeeting.documents
        }

        recyclerView = view.findViewById(R.id.documentList)
        emptyView = view.findViewById(R.id.emptyDocument)

        // Only the empty case changes visibility. When documents are present, the list and the
        // empty text keep the visibility set in the layout, and DocumentAdapter receives the
        // activity along with the list.
        if(documents.isNotEmpty()) {
            recyclerView.layoutManager = LinearLayoutManager(activity)
            recyclerView.adapter = DocumentAdapter(documents, activity)
        }else{
            recyclerView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        }

        return view
    }


    override fun getScreenName(): String {
        return ""
    }
}
