/*
 * Shows a list of events fetched through apiClient, optionally narrowed by a filter string passed
 * in the fragment arguments. withFilter stores the filter, and onCreateView reads it back and
 * passes it to loadEvents. loadEvents is also called on pull-to-refresh and on retry after an
 * error. On each load the fragment switches between the loader, the list and the empty message,
 * then scrolls to the first event starting today or later. An arrow indicator appears after a
 * non-empty load and is hidden once the list's scroll state changes.
 */
package com.zentanex.g20.fragments

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zentanex.g20.R
import com.zentanex.g20.adapters.EventAdapter
import com.zentanex.g20.lib.DateUtil
import com.zentanex.g20.model.Event

class EventListFragment : BaseFragment() {

    private lateinit var loader: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: TextView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var arrowIndicator: ImageView

    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The non-null assertion throws if the framework passes a null inflater.
        val view = inflater!!.inflate(R.layout.fragment_event_list, container, false)

        loader = view.findViewById(R.id.loader)
        recyclerView = view.findViewById(R.id.eventList)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        emptyView = view.findViewById(R.id.emptyEvents)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        arrowIndicator = view.findViewById(R.id.arrowIndicator)

        // withFilter stores a null filter as an empty string, so an empty string is turned back
        // into null here; loadEvents then receives null rather than "".
        var filter = arguments.getString("filter")
        if (filter == "") {
            filter = null
        }
        // The refresh listener captures the same filter, so a pull-to-refresh repeats the original
        // query.
        swipeRefreshLayout.setOnRefreshListener {
            loadEvents(filter)
        }
        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_bright, android.R.color.holo_green_light,
            android.R.color.holo_orange_light, android.R.color.holo_red_light
        )

        loadEvents(filter)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // This only sets VISIBLE when the arrow is not GONE, so it cannot bring back an arrow
            // that onScrollStateChanged has already hidden.
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                if (arrowIndicator.visibility != View.GONE) {
                    arrowIndicator.visibility = View.VISIBLE
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any change of scroll state hides the arrow, so it disappears as soon as the user
                // starts scrolling.
                arrowIndicator.visibility = View.GONE
            }
        })

        return view
    }

    /**
     * Resets every view to the loading state before the request, so leftover results or an old
     * empty message never show while a new load is running.
     */
    internal fun loadEvents(filter: String?) {
        loader.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        emptyView.visibility = View.GONE
        arrowIndicator.visibility = View.GONE
        // Stops the pull-to-refresh spinner at once; the loader view shows progress instead.
        swipeRefreshLayout.isRefreshing = false
        // The subscription is added to viewSubscriptions, which comes from BaseFragment.
        viewSubscriptions.add(apiClient.getEvents(filter).subscribe(
            { events ->
                recyclerView.adapter = EventAdapter(events)
                loader.visibility = View.GONE
                // An empty result shows emptyView instead of the list, and the arrow stays hidden.
                if (events.size > 0) {
                    recyclerView.visibility = View.VISIBLE
                    emptyView.visibility = View.GONE
                    scrollToFirstUpcomingEvent(events)
                    arrowIndicator.visibility = View.VISIBLE
                } else {
                    recyclerView.visibility = View.GONE
                    emptyView.visibility = View.VISIBLE
                }
            },
            { error ->
                baseActivity.getApiErrorDialogWithRetry(error, {
                    // Retrying calls loadEvents again with the same filter, which resets the views
                    // to the loading state.
                    loadEvents(filter)
                }).show()
            }
        ))
    }

    /**
     * Scrolls to the first event, in list order, whose start date is today or later. It compares
     * year, then month, then day. An event in the current month qualifies only if its day is not
     * before today, and an event in a later month qualifies whatever its day. If nothing
     * qualifies, the list keeps its position.
     */
    private fun scrollToFirstUpcomingEvent(events: ArrayList<Event>) {
        val currentMonth = DateUtil.getCurrentMonth()
        val currentYear = DateUtil.getCurrentYear()
        val currentDay = DateUtil.getCurrentDay()

        for (i in 0 until events.size) {
            val eventMonth = DateUtil.getMonthFromDate(events[i].startDate)
            val eventYear = DateUtil.getYearFromDate(events[i].startDate)
            val eventDay = DateUtil.getDayFromDate(events[i].startDate)

            if (eventYear > currentYear) {
                recyclerView.scrollToPosition(i)
                return
            } else if (eventYear == currentYear) {
                if (eventMonth == currentMonth) {
                    if (eventDay >= currentDay) {
                        recyclerView.scrollToPosition(i)
                        return
                    }
                } else if (eventMonth >= currentMonth) {
                    recyclerView.scrollToPosition(i)
                    return
                }
            }
        }
    }

    override fun getScreenName(): String {
        super.getScreenName()
        // Returns a fixed name; the result of the super call is ignored.
        return "Calendar"
    }

    companion object {
        fun withFilter(filter: String?): EventListFragment {
            val bundle = Bundle()
            // Null is stored as an empty string; onCreateView turns it back into null.
            bundle.putString("filter", filter ?: "")
            val fragment = EventListFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
