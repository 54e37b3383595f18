// Stand-in for the YouTube Android Player API's player (not served anywhere): plays nothing; it
// keeps the video it was asked to load, its style, fullscreen and whether it plays, and reports
// playing, pausing and stopping to its PlaybackEventListener. A run (or a tap on the fragment's
// view) plays and pauses it.
package com.google.android.youtube.player

class YouTubePlayer internal constructor() {
    var style = PlayerStyle.DEFAULT
        private set
    var videoId: String? = null
        private set
    var isPlaying = false
        private set
    var inFullscreen = false
        private set
    var isReleased = false
        private set
    private var playbackEventListener: PlaybackEventListener? = null

    fun setPlayerStyle(style: PlayerStyle) {
        this.style = style
    }

    fun setPlaybackEventListener(listener: PlaybackEventListener?) {
        playbackEventListener = listener
    }

    /** Loads the video and starts it. */
    fun loadVideo(videoId: String?) {
        cueVideo(videoId)
        play()
    }

    /** Loads the video without starting it. */
    fun cueVideo(videoId: String?) {
        isPlaying = false
        this.videoId = videoId
    }

    fun play() {
        if (videoId != null && !isPlaying) {
            isPlaying = true
            playbackEventListener?.onPlaying()
        }
    }

    fun pause() {
        if (isPlaying) {
            isPlaying = false
            playbackEventListener?.onPaused()
        }
    }

    fun setFullscreen(fullscreen: Boolean) {
        inFullscreen = fullscreen
    }

    /** Stops the video; the player is not used again. */
    fun release() {
        if (isPlaying) {
            isPlaying = false
            playbackEventListener?.onStopped()
        }
        isReleased = true
    }

    enum class PlayerStyle {
        DEFAULT
    }

    interface Provider {
        fun initialize(developerKey: String, listener: OnInitializedListener)
    }

    interface OnInitializedListener {
        fun onInitializationSuccess(provider: Provider, player: YouTubePlayer, wasRestored: Boolean)

        fun onInitializationFailure(provider: Provider, error: YouTubeInitializationResult)
    }

    interface PlaybackEventListener {
        fun onPlaying()

        fun onPaused()

        fun onStopped()
    }
}
