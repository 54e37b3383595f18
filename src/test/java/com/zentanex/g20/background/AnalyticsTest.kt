/*
 * Checks that screens send screen-view hits to the app's default tracker under their screen names.
 * The home fragment reports "Home", and a news detail reports "NewsDetail - " followed by the news
 * title.
 */
package com.zentanex.g20.background

import android.content.Intent
import com.zentanex.g20.Application
import com.zentanex.g20.TestServer
import com.zentanex.g20.activities.NewsDetailActivity
import com.zentanex.g20.home.mainActivity
import com.zentanex.g20.model.News
import com.zentanex.g20.waitFor
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    /**
     * Keeps only the screenName of hits whose hitType is screenview.
     */
    private fun screenViews() = (RuntimeEnvironment.getApplication() as Application).defaultTracker!!.hits
            .filter { it["hitType"] == "screenview" }.map { it["screenName"] }

    @Test
    fun activitiesAndFragmentsSendAScreenViewUnderTheirScreenName() {
        TestServer.start()
        mainActivity()
        // Home's hit appears only after the main looper runs, so the test waits for it.
        waitFor { "Home" in screenViews() } // HomeFragment

        // The title given here is what the expected screen name ends with.
        val news = News("Summit opens", "http://127.0.0.1:8765/files/n.jpg", Date(), "About", "<p>Body</p>", null)
        Robolectric.buildActivity(NewsDetailActivity::class.java, Intent().putExtra("news", news)).setup()
        assertTrue("NewsDetail - Summit opens" in screenViews())
    }
}
