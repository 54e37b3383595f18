// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment (not served
// anywhere): a support Fragment showing a plain black view; a tap on it plays or pauses the video.
// Once `initialize` has been called and the view exists, it answers the listener with a new
// YouTubePlayer (or a failure for a blank key); the player is released when the view goes.
package com.google.android.youtube.player

import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class YouTubePlayerSupportFragment : Fragment(), YouTubePlayer.Provider {
    private var developerKey: String? = null
    private var listener: YouTubePlayer.OnInitializedListener? = null
    var player: YouTubePlayer? = null
        private set

    override fun initialize(developerKey: String, listener: YouTubePlayer.OnInitializedListener) {
        this.developerKey = developerKey
        this.listener = listener
        if (view != null) {
            initializePlayer()
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = FrameLayout(inflater!!.context)
        view.setBackgroundColor(Color.BLACK)
        view.setOnClickListener {
            val player = player ?: return@setOnClickListener
            if (player.isPlaying) player.pause() else player.play()
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initializePlayer()
    }

    override fun onDestroyView() {
        player?.release()
        player = null
        super.onDestroyView()
    }

    private fun initializePlayer() {
        val listener = this.listener ?: return
        this.listener = null
        if (developerKey.isNullOrBlank()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID)
            return
        }
        val player = YouTubePlayer()
        this.player = player
        listener.onInitializationSuccess(this, player, false)
    }

    companion object {
        @JvmStatic
        fun newInstance(): YouTubePlayerSupportFragment = YouTubePlayerSupportFragment()
    }
}
