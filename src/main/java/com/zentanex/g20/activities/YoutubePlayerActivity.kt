/*
 * Plays one YouTube video that comes in as the "video" parcelable extra. Its title and formatted
 * publish date fill text views, and a YoutubeFragment built with the video's id goes into the
 * player container.
 */
package com.zentanex.g20.activities

import android.os.Bundle
import android.widget.TextView
import com.zentanex.g20.R
import com.zentanex.g20.fragments.YoutubeFragment
import com.zentanex.g20.lib.DateUtil
import com.zentanex.g20.model.YoutubeVideo

class YoutubePlayerActivity : BaseActivity() {
    private var video: YoutubeVideo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.youtube_player_activity)

        initializeToolbar("")
        // The extra is read after super.onCreate. The !! accesses below throw if it was not
        // supplied.
        video = intent.getParcelableExtra("video")
        findViewById<TextView>(R.id.videoTitle).text = video!!.title
        findViewById<TextView>(R.id.videoDate).text = DateUtil.setLongDate(video!!.publishedDate)

        initializeYoutubePlayer()
    }

    private fun initializeYoutubePlayer() {
        val youtubeFragment = YoutubeFragment()
        val args = Bundle()
        args.putString("video_id", video!!.id)
        youtubeFragment.arguments = args
        supportFragmentManager.beginTransaction().replace(R.id.youtube_player_fragment, youtubeFragment).commit()
    }

}
