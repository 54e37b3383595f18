/*
 * Shows the channel's videos in a vertical list built by ThumbnailVideoAdapter. onCreateView
 * inflates the layout, sets the toolbar title, binds loader and recyclerView and only then calls
 * loadVideos, which needs both views. loadVideos shows the loader in place of the list and
 * subscribes to youtubeApiClient.getVideos, adding the subscription to viewSubscriptions. On
 * success it installs a fresh adapter and shows the list; on error it hides the loader and shows a
 * dialog whose retry runs loadVideos again.
 */
package com.zentanex.g20.fragments

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zentanex.g20.R
import com.zentanex.g20.adapters.ThumbnailVideoAdapter

/**
 * The channel's videos; a tap opens the player.
 */
class VideosFragment : BaseFragment() {
    /**
     * The count of videos asked of getVideos.
     */
    private val maxVideos = 50
    /**
     * Both views are bound in onCreateView, so calling loadVideos before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var loader: View

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_videos, container, false)

        val toolbarTitle = activity.findViewById<TextView>(R.id.toolbarTitle)
        toolbarTitle.text = getString(R.string.menu_videos)

        loader = view.findViewById(R.id.loader)
        recyclerView = view.findViewById(R.id.videoList)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        loadVideos()
        return view
    }

    fun loadVideos() {
        loader.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
        viewSubscriptions.add(youtubeApiClient.getVideos(maxVideos).subscribe({ videos ->
            recyclerView.adapter = ThumbnailVideoAdapter(videos, context, activity, R.layout.item_thumbnail_video)
            loader.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }) { error ->
            loader.visibility = View.GONE
            // The list stays hidden after an error. Each retry shows the loader again and adds
            // another subscription.
            baseActivity.getApiErrorDialogWithRetry(error) { loadVideos() }.show()
        })
    }

    override fun getScreenName(): String {
        super.getScreenName()
        return "Videos"
    }
}
