/*
 * Drives InstitutionalFragment inside a real MainActivity against the pages and work streams
 * served by the stub server. It steps the main looper with waitFor and idleFor until views exist.
 * One test walks the three HTML page tabs and the work streams list, then replays the started
 * intent into WorkStreamsDetailActivity. The other swaps the fragment out before its delayed load
 * runs and then advances the clock past that delay.
 */
package com.zentanex.g20.screens

import android.os.Looper
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.zentanex.g20.R
import com.zentanex.g20.TestServer
import com.zentanex.g20.activities.MainActivity
import com.zentanex.g20.activities.WorkStreamsDetailActivity
import com.zentanex.g20.fragments.InstitutionalFragment
import com.zentanex.g20.fragments.NewsListFragment
import com.zentanex.g20.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The institutional pages' four tabs and a work stream's detail. */
@RunWith(RobolectricTestRunner::class)
class InstitutionalTest {

    @Test
    fun fourTabsAndWorkStreamDetail() {
        TestServer.start(
                "pages.json" to """{"about": "<p>About us</p>", "activities": "<p>Our activities</p>", "g20Info": "<p>G20 info</p>"}""",
                "workstreams.json" to """[
                    {"title": "ENERGY \n TRANSITIONS", "drawable": "energy_transition", "color": "#0072bc", "detail": "<p>Energy detail</p>"},
                    {"title": "HEALTH", "drawable": "health_icon", "color": "#01babd", "detail": "<p>Health detail</p>"}]""")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = InstitutionalFragment()
        main.changeFragment(fragment)
        waitFor { fragment.isAdded }
        // Moves the main looper's clock forward two seconds so that the fragment's delayed load
        // runs. The tabs are only waited on after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val tabs = main.findViewById<TabLayout>(R.id.tabLayoutInstitutional)
        waitFor { tabs.isShown }
        assertEquals(listOf("About", "Activities", "G20", "Work streams"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // Each page tab shows its own page of the server's.
        val pager = main.findViewById<ViewPager>(R.id.viewPagerInstitutional)
        // Tab index i shows page i. A ViewPager keeps neighbouring pages attached, so the check
        // searches every WebView under the pager for the page's text.
        listOf("About us", "Our activities", "G20 info").forEachIndexed { i, text ->
            pager.currentItem = i
            waitFor { pager.childCount > 0 }
            assertTrue(webViews(pager).any { shadowOf(it).lastLoadDataWithBaseURL.data.contains("<p>$text</p>") })
        }

        // The work streams tab: a tap opens the work stream's detail.
        pager.currentItem = 3
        // Waits until both served work streams are bound as rows before tapping the first one.
        waitFor { pager.findViewById<RecyclerView>(R.id.workStreamsList)?.childCount == 2 }
        val list = pager.findViewById<RecyclerView>(R.id.workStreamsList)
        list.getChildAt(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(WorkStreamsDetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(WorkStreamsDetailActivity::class.java, intent).setup().get()
        // The JSON title contains an escaped newline. The toolbar drops it and keeps the spaces on
        // either side, so "ENERGY \n TRANSITIONS" shows as "ENERGY  TRANSITIONS".
        assertEquals("ENERGY  TRANSITIONS", detail.findViewById<TextView>(R.id.toolbarTitle).text.toString())
        val webView = detail.findViewById<WebView>(R.id.workStreamsWebView)
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("<p>Energy detail</p>"))
    }

    @Test
    fun leavingDuringTheDelayDropsTheLoad() {
        // Uses the default server files, because only the timing matters in this test.
        TestServer.start()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = InstitutionalFragment()
        main.changeFragment(fragment)
        waitFor { fragment.isAdded }
        main.changeFragment(NewsListFragment())
        // The fragment must be fully detached before the clock moves.
        waitFor { !fragment.isAdded }
        // The delayed load would now run on the detached screen and throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    /**
     * Collects every WebView in a view tree, depth first, by recursing through each ViewGroup's
     * children.
     */
    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }
}
