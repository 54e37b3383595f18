/*
 * Shows a list of YouTube videos in a RecyclerView, each row inflated from the caller's layout and
 * filled with the title, a formatted publish date and a thumbnail loaded by Glide. The adapter
 * creates rows and binds them by position, and each ViewHolder remembers the video last bound to
 * it so that a tap anywhere on the row opens that video through Navigator. The adapter holds the
 * caller's list by reference, so changes to it show only after a notify call on the adapter.
 */
package com.zentanex.g20.adapters

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zentanex.g20.R
import com.zentanex.g20.lib.DateUtil
import com.zentanex.g20.lib.Navigator
import com.zentanex.g20.model.YoutubeVideo

/**
 * Lists videos with the caller-supplied layout resource itemLayoutId, which must contain title, date
 * and thumbnail views.
 */
class ThumbnailVideoAdapter(private val videoList: ArrayList<YoutubeVideo>,
                            private val context: Context,
                            private val activity: Activity,
                            private val itemLayoutId: Int) : RecyclerView.Adapter<ThumbnailVideoAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, but parent still
        // supplies the layout params.
        val v = LayoutInflater.from(parent.context).inflate(itemLayoutId, parent, false)
        return ViewHolder(v,context,activity)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(videoList[position])
    }

    override fun getItemCount(): Int {
        return videoList.size
    }

    class ViewHolder(itemView: View, val context: Context, val activity: Activity) : RecyclerView.ViewHolder(itemView),View.OnClickListener {
        fun bindItems(video: YoutubeVideo) {
            currentVideo = video
            val url = "https://img.youtube.com/vi/" + video.id + "/mqdefault.jpg"
            // The !! throws if itemLayoutId has no view with this id.
            itemView.findViewById<TextView>(R.id.title)!!.text = video.title
            itemView.findViewById<TextView>(R.id.date)!!.text = DateUtil.setLongDate(video.publishedDate)

            // The placeholder shows while the image loads and stays if the load fails.
            Glide.with(context)
                    .load(url)
                    .apply(RequestOptions().placeholder(R.drawable.placeholder).error(R.drawable.placeholder))
                    .into(itemView.findViewById<ImageView>(R.id.thumbnail))
        }

        /**
         * Set only in bindItems, so a click before any bind would throw
         * UninitializedPropertyAccessException.
         */
        private lateinit var currentVideo : YoutubeVideo
        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Holders are recycled, so this opens whichever video was bound most recently, not the
         * first one.
         */
        override fun onClick(v: View?) {
            Navigator.navigateToVideo(activity,currentVideo)
        }
    }
}
