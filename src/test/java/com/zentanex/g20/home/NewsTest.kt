/*
 * Tests the news section under Robolectric against the local test server. The list shows a first
 * page, loads the rest on scroll, and opens a detail screen that shares the item and handles links
 * in its body. A second test covers an empty feed. Each test seeds news.json, builds the main
 * screen, taps the "News" entry, and polls with waitFor until the views reflect the loaded data.
 */
package com.zentanex.g20.home

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.zentanex.g20.R
import com.zentanex.g20.TestServer
import com.zentanex.g20.activities.NewsDetailActivity
import com.zentanex.g20.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NewsTest {
    /** The titles the list's adapter shows, bound through its own view holders. */
    private fun titles(list: RecyclerView) = list.adapter!!.let { adapter ->
        (0 until adapter.itemCount).filter { adapter.getItemViewType(it) == 1 }.map {
            val holder = adapter.createViewHolder(list, 1)
            adapter.bindViewHolder(holder, it)
            holder.itemView.findViewById<TextView>(R.id.title).text.toString()
        }
    }

    @Test
    fun aPageOfTenThenMoreOnScrollThenTheDetailScreen() {
        TestServer.start("news.json" to newsJson(15))
        val main = mainActivity()
        openEntry(main, "News")
        val list = main.findViewById<RecyclerView>(R.id.newsList)
        waitFor { list.isShown }
        // With 15 items served, the first page holds ten, newest first: News 15 down to News 6.
        assertEquals((15 downTo 6).map { "News $it" }, titles(list))

        // Position 10 lies past the first page, so scrolling there brings in the remaining five
        // items.
        list.scrollToPosition(10)
        waitFor { titles(list).size == 15 }
        // The short second page follows on without a gap or repeat, and ends the paging.
        assertEquals((15 downTo 1).map { "News $it" }, titles(list))
        // An item count equal to the 15 titles shows that no row of another view type is left in
        // the list.
        assertEquals(15, list.adapter!!.itemCount)

        // Row 0 needs a bound view holder before it can be clicked, so the list scrolls back and
        // the test waits for one.
        list.scrollToPosition(0)
        waitFor { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(main).nextStartedActivity
        // Robolectric records started activities without launching them, so the detail screen is
        // built from the recorded intent.
        val detail = Robolectric.buildActivity(NewsDetailActivity::class.java, intent).setup().get()
        assertEquals("News 15", detail.findViewById<TextView>(R.id.newsTitle).text)
        assertEquals("15 November 2026", detail.findViewById<TextView>(R.id.date).text)
        val body = detail.findViewById<WebView>(R.id.newsWebView)
        assertTrue(shadowOf(body).lastLoadDataWithBaseURL.data.contains("<p>Body 15</p>"))
        // The content container stays hidden until the WebView's client reports that the page
        // finished.
        assertTrue(!detail.findViewById<View>(R.id.container).isShown)
        // Robolectric's WebView renders nothing and reports no page end: the test plays that part.
        shadowOf(body).webViewClient.onPageFinished(body, "about:blank")
        assertTrue(detail.findViewById<View>(R.id.container).isShown)
        detail.findViewById<View>(R.id.shareButton).performClick()
        val share = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_SEND to "http://127.0.0.1:8765/files/n15.html", share.action to share.getStringExtra(Intent.EXTRA_TEXT))
        // A link in the body that no app opens, such as an in-page anchor, leaves the screen as it is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        assertTrue(shadowOf(body).webViewClient.shouldOverrideUrlLoading(body, "#top"))
    }

    @Test
    fun anEmptyListShowsTheEmptyText() {
        // An empty JSON array is a successful load with no items, as opposed to a failed one.
        TestServer.start("news.json" to "[]")
        val main = mainActivity()
        openEntry(main, "News")
        waitFor { main.findViewById<View>(R.id.emptyNews).isShown }
        assertTrue(!main.findViewById<View>(R.id.newsList).isShown)
    }
}
