/*
 * Builds the events screen. It sets the activity toolbar title and shows three tabbed event lists,
 * filtered as all, sherpa and finance.
 */
package com.zentanex.g20.fragments

import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zentanex.g20.R
import com.zentanex.g20.adapters.SectionsPagerAdapter

class CalendarFragment : BaseFragment() {
    var ig: Int = 0
    var stop = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance across activity recreation, such as on rotation.
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_calendar, container, false)

        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        val tabs = view.findViewById<TabLayout>(R.id.tabLayout)

        activity!!
                .findViewById<TextView>(R.id.toolbarTitle)
                .text = getString(R.string.events_title)

        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        val adapter = SectionsPagerAdapter(childFragmentManager)

        adapter.addFragment(EventListFragment.withFilter(null),  "All")
        adapter.addFragment(EventListFragment.withFilter("sherpa"), "Sherpas")
        adapter.addFragment(EventListFragment.withFilter("finance"), "Finance")
        viewPager.adapter = adapter
        // A limit of 3 covers both neighbours of any of the three pages, so every list stays alive
        // while switching tabs.
        viewPager.offscreenPageLimit = 3
        tabs.setupWithViewPager(viewPager)
        return view
    }

    override fun getScreenName(): String {
        super.getScreenName()
        return ""
    }
}
