// Stand-in for the YouTube Android Player API's initialization result (not served anywhere).
package com.google.android.youtube.player

enum class YouTubeInitializationResult {
    /** The developer key was blank. */
    DEVELOPER_KEY_INVALID
}
