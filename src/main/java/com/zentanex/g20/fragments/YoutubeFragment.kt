/*
 * Embeds a YouTube player as a child fragment and plays the video whose id arrives in the
 * "video_id" argument. onCreate reads the id. onCreateView adds a YouTubePlayerSupportFragment
 * into R.id.youtube_layout and starts its initialization. The success callback stores the player,
 * which onConfigurationChanged later switches in and out of fullscreen. Until that callback runs,
 * youtubePlayer is null, so rotations before then have no effect.
 */
package com.zentanex.g20.fragments

import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.zentanex.g20.R

class YoutubeFragment : Fragment() {

    private var videoId: String? = null
    private var youtubePlayer: YouTubePlayer? = null

    private val API_KEY = "YOUR_YOUTUBE_API_KEY"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment must be created with an arguments bundle, or the !! throws; a missing
        // "video_id" key leaves videoId null.
        videoId = arguments!!.getString("video_id")
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater!!.inflate(R.layout.fragment_youtube, container, false)

        val youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance()

        childFragmentManager.beginTransaction()
            .add(R.id.youtube_layout, youTubePlayerFragment)
            .commit()

        youTubePlayerFragment.initialize(API_KEY, object : YouTubePlayer.OnInitializedListener {
            override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored: Boolean) {
                // A restored player keeps its own state, so nothing is reloaded, and youtubePlayer
                // is assigned only on this branch.
                if (!wasRestored) {
                    youtubePlayer = player
                    youtubePlayer!!.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
                    youtubePlayer!!.loadVideo(videoId)
                    youtubePlayer!!.play()
                }
            }

            override fun onInitializationFailure(provider: YouTubePlayer.Provider, error: YouTubeInitializationResult) {
                // On failure youtubePlayer stays null, so later orientation changes are ignored.
                Toast.makeText(activity, R.string.youtube_error_loading_video, Toast.LENGTH_LONG).show()
            }
        })

        return rootView
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        // Landscape turns fullscreen on and portrait turns it off; any other orientation value
        // leaves it as it is.
        if (newConfig!!.orientation == Configuration.ORIENTATION_LANDSCAPE && youtubePlayer != null) {
            youtubePlayer!!.setFullscreen(true)
        }

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && youtubePlayer != null) {
            youtubePlayer!!.setFullscreen(false)
        }
    }
}
