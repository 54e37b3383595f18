/*
 * Gives screen fragments shared access to the application's API clients, a screen-view analytics
 * hit and a set of view-scoped Rx subscriptions. The accessors go through the host activity, so
 * they work only while the fragment is attached.
 */
package com.zentanex.g20.fragments

import android.os.Bundle
import android.support.v4.app.Fragment

import com.google.android.gms.analytics.HitBuilders
import com.zentanex.g20.Application
import com.zentanex.g20.activities.BaseActivity
import com.zentanex.g20.network.ApiClient
import com.zentanex.g20.network.FlickrApiClient
import com.zentanex.g20.network.YoutubeApiClient
import io.reactivex.disposables.CompositeDisposable

abstract class BaseFragment : Fragment() {

    protected val application: Application
        get() = activity!!.application as Application

    protected val apiClient: ApiClient get() = application.apiClient
    protected val flickrApiClient: FlickrApiClient get() = application.flickrApiClient
    protected val youtubeApiClient: YoutubeApiClient get() = application.youtubeApiClient

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Sends one screen view per activity creation, named by getScreenName. Both calls are
        // skipped when the application has no tracker.
        application.defaultTracker?.setScreenName(getScreenName())
        application.defaultTracker?.send(HitBuilders.ScreenViewBuilder().build())
    }

    /**
     * Fails with a cast exception if the host activity is not a BaseActivity.
     */
    protected val baseActivity: BaseActivity get() = activity as BaseActivity

    /**
     * Requests whose callbacks need this screen's views and activity; leaving the screen drops
     * them. Each screen starts its loads again when its view is created.
     */
    protected val viewSubscriptions = CompositeDisposable()

    override fun onDestroyView() {
        super.onDestroyView()
        // clear rather than dispose, so the same container accepts subscriptions again when a new
        // view is created.
        viewSubscriptions.clear()
    }

    protected open fun getScreenName(): String {
        var screenName = javaClass.simpleName
        // Strips a trailing Fragment: CalendarFragment gives Calendar, while a name without the
        // suffix is kept whole.
        if (screenName.endsWith("Fragment")) {
            val i = screenName.lastIndexOf("Fragment")
            screenName = screenName.substring(0, i)
        }

        return screenName
    }
}
