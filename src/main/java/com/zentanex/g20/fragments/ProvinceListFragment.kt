/*
 * Loads the provinces from apiClient and shows them in a vertical list with a loader, an
 * empty-state message and pull-to-refresh. loadProvinces runs once from onCreateView and again on
 * each pull or retry. Each run resets the views to the loading state, then the result sets a new
 * ProvinceAdapter and shows either the list or the empty view. Errors open a retry dialog that
 * calls loadProvinces again.
 */
package com.zentanex.g20.fragments

import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentanex.g20.R
import com.zentanex.g20.adapters.ProvinceAdapter

class ProvinceListFragment : BaseFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var loader: View
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var emptyView: TextView


    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_province_list, container, false)

        val toolbarTitle = activity.findViewById<TextView>(R.id.toolbarTitle)
        toolbarTitle.text = getString(R.string.provinces_title)

        loader = view.findViewById(R.id.loader)
        recyclerView = view.findViewById(R.id.provinceList)
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)

        recyclerView.layoutManager = LinearLayoutManager(activity)
        emptyView = view.findViewById(R.id.emptyProvinces)

        // A pull simply reruns the full load.
        swipeRefreshLayout.setOnRefreshListener { loadProvinces() }
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light)

        loadProvinces()
        return view
    }

    fun loadProvinces() {
        loader.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        emptyView.visibility = View.GONE
        // The pull spinner is stopped at once, so progress is shown by the loader view instead.
        swipeRefreshLayout.isRefreshing = false
        // Each call adds another subscription to viewSubscriptions.
        viewSubscriptions.add(apiClient.getProvinces().subscribe({ provinces ->

            recyclerView.adapter = ProvinceAdapter(provinces, activity)

            loader.visibility = View.GONE
            // A non-empty result shows the list; zero provinces shows emptyView in its place.
            if (provinces.size > 0) {
                recyclerView.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
            } else {
                recyclerView.visibility = View.GONE
                emptyView.visibility = View.VISIBLE
            }

        }) { error ->
            baseActivity.getApiErrorDialogWithRetry(error) {
                loadProvinces()
            }.show()
        })
    }

    override fun getScreenName(): String {
        super.getScreenName()
        return "Provinces"
    }
}
