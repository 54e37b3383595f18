/*
 * Embeds the YouTube library's support player as a child fragment and reports playback state to
 * the host. onCreateView adds a new YouTubePlayerSupportFragment into R.id.youtube_layout, then
 * initializes it with API_KEY. On success the player gets playbackEventListener and cues the id
 * read from the arguments; on failure a long toast is shown. The listener reports playing as
 * playingVideo(true) and pause or stop as playingVideo(false), and it does nothing when the
 * activity does not implement OnVideoListener.
 */
package com.zentanex.g20.fragments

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

/**
 * A slider page that cues the video named by the "youtubeVideoId" argument and tells a host
 * activity implementing OnVideoListener when playback starts and stops.
 */
class YouTubePlayerFragment : Fragment() {

    /**
     * The host activity implements this interface. The fragment reaches it by casting activity
     * each time; there is no registration.
     */
    interface OnVideoListener {
        fun playingVideo(playing: Boolean)
    }

    private val API_KEY = "YOUR_YOUTUBE_API_KEY"

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater!!.inflate(R.layout.fragment_youtube_player, container, false)
        val videoId = arguments!!.getString("youtubeVideoId")

        val youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance()
        childFragmentManager.beginTransaction()
            .add(R.id.youtube_layout, youTubePlayerFragment)
            .commit()

        youTubePlayerFragment.initialize(API_KEY, object : YouTubePlayer.OnInitializedListener {
            override fun onInitializationSuccess(provider: YouTubePlayer.Provider, player: YouTubePlayer, wasRestored: Boolean) {
                player.setPlaybackEventListener(playbackEventListener)
                // Cued, not loaded, so the slider's pages do not all start playing at once.
                if (!wasRestored) player.cueVideo(videoId)
            }

            override fun onInitializationFailure(provider: YouTubePlayer.Provider, error: YouTubeInitializationResult) {
                Toast.makeText(activity, R.string.youtube_error_loading_video, Toast.LENGTH_LONG).show()
            }
        })

        return rootView
    }

    /**
     * Although declared below onCreateView, this property is already set when the player calls
     * back, because property initializers run when the fragment is constructed.
     */
    private val playbackEventListener = object : YouTubePlayer.PlaybackEventListener {
        override fun onPlaying() {
            (activity as? OnVideoListener)?.playingVideo(true)
        }

        override fun onPaused() {
            (activity as? OnVideoListener)?.playingVideo(false)
        }

        override fun onStopped() {
            (activity as? OnVideoListener)?.playingVideo(false)
        }
    }
}
