/*
 * Checks the home screen against stub-server data. Featured news appear in a pager with page dots,
 * and the photo and video lists are capped. A failing request shows a retry dialog that reloads
 * the screen. Leaving home before its answers land raises nothing in RxJava's global error
 * handler.
 */
package com.zentanex.g20.home

import android.os.Looper
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.zentanex.g20.R
import com.zentanex.g20.TestServer
import com.zentanex.g20.fragments.NewsListFragment
import com.zentanex.g20.texts
import com.zentanex.g20.waitFor
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Gives true for each dot whose drawable was made from the selected resource; on the first
     * page this is [true, false].
     */
    private fun selectedDots(dots: LinearLayout) = (0 until dots.childCount).map {
        shadowOf((dots.getChildAt(it) as ImageView).drawable).createdFromResId == R.drawable.view_pager_news_selected
    }

    @Test
    fun featuredNewsPagesWithDotsThenSixPhotosAndThreeVideos() {
        // Serves 4 news (2 featured), 8 photos and 4 videos; the expected 2 pages, 6 photos and 3
        // videos show that the screen trims what the server sends.
        TestServer.start("news.json" to newsJson(4, featured = 2), "flickr_photos.json" to photosJson(8),
                "youtube_videos.json" to videosJson(4))
        val main = mainActivity()
        val pager = main.findViewById<ViewPager>(R.id.newsViewPager)
        waitFor { pager.isShown }
        assertEquals(2, pager.adapter!!.count)
        val dots = main.findViewById<LinearLayout>(R.id.dotsLayout)
        assertEquals(listOf(true, false), selectedDots(dots))
        // newsJson marks the first items as featured, so "News 2" is one of the two pages.
        assertTrue("News 2" in texts(pager))
        // Moving the pager updates the dots at once; no wait is needed.
        pager.currentItem = 1
        assertEquals(listOf(false, true), selectedDots(dots))

        assertEquals(6, main.findViewById<RecyclerView>(R.id.recyclerViewPhotos).adapter!!.itemCount)
        val videos = main.findViewById<RecyclerView>(R.id.recyclerViewVideos)
        assertEquals(3, videos.adapter!!.itemCount)
        assertTrue(texts(videos).containsAll(listOf("Video 1", "Video 2", "Video 3")))
    }

    @Test
    fun aFailingRequestShowsTheRetryDialog() {
        // An unparseable videos file makes one request fail, and this alone brings up the dialog
        // and keeps the news pager hidden.
        TestServer.start("youtube_videos.json" to "not json")
        val main = mainActivity()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val retry = ShadowDialog.getLatestDialog().findViewById<Button>(R.id.actionButton)
        assertEquals(main.getString(R.string.retry_button), retry.text)
        assertTrue(!main.findViewById<View>(R.id.newsViewPager).isShown)

        // Restores the sample data before the retry, so the retried requests succeed.
        TestServer.start()
        retry.performClick()
        waitFor { main.findViewById<View>(R.id.newsViewPager).isShown }
    }

    @Test
    fun leavingBeforeTheDataArrivesDropsItsRequests() {
        TestServer.start()
        val main = mainActivity()
        // What the callbacks throw lands here, where a device ends the app.
        val crashes = mutableListOf<Throwable>()
        // Errors thrown from subscribers with no error path go to this handler; collecting them
        // turns a device crash into a test failure.
        RxJavaPlugins.setErrorHandler { crashes += it }
        main.changeFragment(NewsListFragment())
        waitFor { main.findViewById<View>(R.id.newsList)?.isShown == true }
        // Home's answers arrive meanwhile.
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        // Reset before the assertion so the handler doesn't outlive this test even when it fails.
        RxJavaPlugins.reset()
        assertEquals(emptyList<Throwable>(), crashes)
    }
}
