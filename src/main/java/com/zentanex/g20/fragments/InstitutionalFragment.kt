/*
 * Shows the institutional section as four tabs: three HTML pages (about, activities, G20 info) and
 * a work streams list. onCreateView hides the tabs behind a loader and schedules the load two
 * seconds later. The load combines the contents request and the work streams request with zipWith,
 * and each result is stored in a field through doOnSuccess. Only after both succeed does
 * setupViewPager build the pages from those fields. An error from either request shows a retry
 * dialog that reruns the whole load.
 */
package com.zentanex.g20.fragments

import android.os.Bundle
import android.os.Handler
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zentanex.g20.R
import com.zentanex.g20.adapters.SectionsPagerAdapter
import com.zentanex.g20.model.Institutional
import com.zentanex.g20.model.WorkStreams

import java.util.ArrayList

class InstitutionalFragment : BaseFragment() {

    /**
     * Starts empty and is replaced by the fetched list, which setupViewPager puts into the work
     * streams tab's arguments.
     */
    private var workStreamsInfo: ArrayList<WorkStreams> = ArrayList()
    /**
     * Assigned only when the contents request succeeds, and reading it earlier throws.
     * setupViewPager must therefore run only after the combined request completes.
     */
    private lateinit var institutionalInfo: Institutional

    private lateinit var viewPager: ViewPager
    private lateinit var tabs: TabLayout
    private lateinit var loader: View
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fields survive rotation, but onCreateView still runs again, so the delayed load is
        // scheduled again too; onDestroyView cancels the earlier one.
        retainInstance = true // restore fragment on rotation.
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_institutional, container, false)
        // Set toolbar title
        activity.findViewById<TextView>(R.id.toolbarTitle).text = getString(R.string.institutional_title)

        viewPager = view.findViewById(R.id.viewPagerInstitutional)
        tabs = view.findViewById(R.id.tabLayoutInstitutional)
        loader = view.findViewById(R.id.loader)

        tabs.visibility = View.GONE
        loader.visibility = View.VISIBLE

        // The loader stays visible from here until the combined request succeeds.
        handler.postDelayed({
            loadInstitutionalContents()
        }, 2000)

        return view
    }

    /**
     * Builds a new adapter on each call, using childFragmentManager so the tab fragments belong to
     * this fragment. Only the about page shows its own loader. The work streams list reaches
     * WorkStreamsFragment through a bundle under "work_streams".
     */
    private fun setupViewPager() {
        val adapter = SectionsPagerAdapter(childFragmentManager)

        val aboutFragment = WebViewFragment.withContent(institutionalInfo.about)
        aboutFragment.showLoader = true

        adapter.addFragment(aboutFragment, getString(R.string.institutional_about_title))
        adapter.addFragment(WebViewFragment.withContent(institutionalInfo.activities), getString(R.string.institutional_activities_title))
        adapter.addFragment(WebViewFragment.withContent(institutionalInfo.g20Info), getString(R.string.institutional_g20_title))

        val bundle = Bundle()
        bundle.putParcelableArrayList("work_streams", workStreamsInfo)
        val fragmentWork = WorkStreamsFragment()
        fragmentWork.arguments = bundle

        adapter.addFragment(fragmentWork, getString(R.string.institutional_work_streams_title))

        viewPager.adapter = adapter
        // The tabs are taken from the adapter's pages, so they appear in the order the fragments
        // were added.
        tabs.setupWithViewPager(viewPager)
    }

    /**
     * Unlike the other fragments here, this screen reports a non-empty name.
     */
    override fun getScreenName(): String {
        super.getScreenName()
        return "Institutional"
    }

    private fun loadInstitutionalContents() {

        val singleInstitutional = apiClient.getInstitutionalContents().doOnSuccess { result ->
            institutionalInfo = result
        }

        val singleWorkStream = apiClient.getInstitutionalWorkStreams().doOnSuccess { result ->
            workStreamsInfo = result
        }

        // The zipped value is ignored: it only signals that both requests succeeded, by which
        // point both fields are set.
        val singleCombine = singleInstitutional.zipWith(singleWorkStream) { _, _ ->
            return@zipWith true
        }

        viewSubscriptions.add(singleCombine.subscribe(
                {
                    setupViewPager()
                    tabs.visibility = View.VISIBLE
                    loader.visibility = View.GONE
                },
                {
                    // Retry reruns both requests, not only the one that failed. It does so at
                    // once, without the two-second delay.
                    baseActivity.getApiErrorDialogWithRetry(it) {
                        loadInstitutionalContents()
                    }.show()
                }
        ))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The delayed load needs this screen's views and activity, so leaving drops it, as
        // BaseFragment drops the requests.
        handler.removeCallbacksAndMessages(null)
    }

}
