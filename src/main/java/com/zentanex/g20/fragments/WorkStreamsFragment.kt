/*
 * onCreateView reads the parcelled list from the arguments and hands it to RecyclerViewAdapter,
 * with this fragment as the listener, inside a two-column GridLayoutManager. The adapter then
 * calls onItemClick with the tapped WorkStreams, which is passed with the activity to Navigator.
 */
package com.zentanex.g20.fragments

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zentanex.g20.R
import com.zentanex.g20.adapters.RecyclerViewAdapter
import com.zentanex.g20.lib.Navigator
import com.zentanex.g20.model.WorkStreams

/**
 * The work streams passed under the "work_streams" argument; a tap opens the detail.
 */
class WorkStreamsFragment : BaseFragment(), RecyclerViewAdapter.ItemListener {

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_work_streams, container, false)
        // getParcelableArrayList returns null when nothing was put under this exact key, so the
        // caller must store the list with putParcelableArrayList under "work_streams".
        val workStreams = arguments.getParcelableArrayList<WorkStreams>("work_streams")

        val recyclerView = view.findViewById<RecyclerView>(R.id.workStreamsList)
        recyclerView.layoutManager = GridLayoutManager(activity, 2)
        recyclerView.adapter = RecyclerViewAdapter(activity, workStreams, this)
        return view
    }

    override fun onItemClick(item: WorkStreams) {
        Navigator.navigateToWorkStreamsDetail(item, activity)
    }

    override fun getScreenName(): String {
        super.getScreenName()
        return "InstitutionalWorkStreams"
    }
}
