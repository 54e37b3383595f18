/*
 * Tests the videos section, fed by youtube_videos.json from the test server. The list is checked
 * for the channel's videos, and tapping a row starts YoutubePlayerActivity. That activity is then
 * built from the recorded intent, and the nested YouTube player fragment is checked for the tapped
 * video's id and for playback.
 */
package com.zentanex.g20.media

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.zentanex.g20.R
import com.zentanex.g20.TestServer
import com.zentanex.g20.activities.YoutubePlayerActivity
import com.zentanex.g20.home.mainActivity
import com.zentanex.g20.home.openEntry
import com.zentanex.g20.home.videosJson
import com.zentanex.g20.texts
import com.zentanex.g20.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideosTest {
    @Test
    fun theChannelsVideosThenThePlayerWithTheTappedOne() {
        TestServer.start("youtube_videos.json" to videosJson(4))
        val main = mainActivity()
        openEntry(main, "Videos")
        val list = main.findViewById<RecyclerView>(R.id.videoList)
        // At least two children are required because the second row is tapped below.
        waitFor { list.isShown && list.childCount > 1 }
        assertEquals(4, list.adapter!!.itemCount)
        // Only the laid-out rows are compared, numbered from 1, with texts that are not titles
        // filtered out.
        assertEquals((1..list.childCount).map { "Video $it" }, texts(list).filter { it.startsWith("Video") })

        list.getChildAt(1).performClick()
        val player = Robolectric.buildActivity(YoutubePlayerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertEquals("Video 2", player.findViewById<TextView>(R.id.videoTitle).text)
        // The YouTube fragment sits inside the child fragment manager of the activity's player
        // fragment, not in the activity's own manager.
        val youtube = player.supportFragmentManager.findFragmentById(R.id.youtube_player_fragment)!!
                .childFragmentManager.findFragmentById(R.id.youtube_layout) as YouTubePlayerSupportFragment
        // Child 1 is the second video, so the player must hold vid2 and be playing it.
        assertEquals("vid2", youtube.player!!.videoId)
        assertTrue(youtube.player!!.isPlaying)
    }
}
