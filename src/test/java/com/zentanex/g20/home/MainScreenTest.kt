/*
 * Shared helpers for the home and media tests, plus the drawer test. mainActivity runs
 * MainActivity through its full start-up. settle steps the drawer's slide frame by frame, and
 * openEntry taps a drawer row and waits for the content fragment to change. The JSON builders
 * write stub-server files shaped as news items, Flickr photos and YouTube playlist items.
 * MainScreenTest checks the drawer's entries, swapping content, the web entry, and how back
 * behaves with the drawer open.
 */
package com.zentanex.g20.home

import android.content.Intent
import android.os.Looper
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.zentanex.g20.R
import com.zentanex.g20.TestServer
import com.zentanex.g20.activities.MainActivity
import com.zentanex.g20.fragments.NewsListFragment
import com.zentanex.g20.loading
import com.zentanex.g20.texts
import com.zentanex.g20.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

// Helpers shared by the tests of home/ and media/: the main screen and small stub-server data.

fun mainActivity(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/** Runs the drawer's slide to its end: Robolectric draws no frames, so each step is taken as a frame would. */
fun settle(drawer: DrawerLayout) = repeat(40) {
    // Advances the paused main looper's clock by 50 ms per step, so 40 steps cover two seconds;
    // computeScroll then moves the drawer one frame.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    drawer.computeScroll()
}

/** Taps the drawer entry titled [title] and waits until its fragment is in place. */
fun openEntry(main: MainActivity, title: String) {
    // Home is left once it has loaded.
    waitFor { !loading(main.window.decorView) }
    // Opens without animation so the menu's rows are laid out at once.
    main.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START, false)
    val menu = main.findViewById<RecyclerView>(R.id.menuRecyclerView)
    // first() throws if no laid-out row has the title; only rows that fit on screen are children,
    // which is why the tall screen qualifier is used.
    val row = (0 until menu.childCount).map { menu.getChildAt(it) }.first { (it as TextView).text == title }
    // The check uses identity (!==), so a new instance of the same fragment class still counts as
    // a change.
    val before = main.supportFragmentManager.findFragmentById(R.id.content)
    row.performClick()
    waitFor { main.supportFragmentManager.findFragmentById(R.id.content) !== before }
}

/** [count] news items, newest last ("News 1" is the oldest); the first [featured] are featured. */
fun newsJson(count: Int, featured: Int = 0) = (1..count).joinToString(",", "[", "]") {
    """{"title":"News $it","image":"http://127.0.0.1:8765/files/n$it.jpg","publishedAt":"2026-11-${"%02d".format(it)}T08:00:00-03:00",
       "description":"About $it","body":"<p>Body $it</p>","url":"http://127.0.0.1:8765/files/n$it.html","featured":${it <= featured}}"""
}

/**
 * Builds photos p1 to pN, each with small and medium URLs on the stub server.
 */
fun photosJson(count: Int) = (1..count).joinToString(",", "[", "]") {
    """{"id":"p$it","secret":"s","server":"1","farm":1,"title":"Photo $it","isprimary":"0",
       "url_s":"http://127.0.0.1:8765/files/p${it}_s.jpg","url_m":"http://127.0.0.1:8765/files/p${it}_m.jpg"}"""
}

/**
 * The day is written as "0" plus the index, so only counts up to 9 give valid dates; item 4 is
 * published on 2026-12-04.
 */
fun videosJson(count: Int) = (1..count).joinToString(",", "[", "]") {
    """{"kind":"youtube#playlistItem","id":"item$it","snippet":{"publishedAt":"2026-12-0${it}T15:00:00.000Z",
       "title":"Video $it","thumbnails":{},"resourceId":{"kind":"youtube#video","videoId":"vid$it"}}}"""
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp") // tall enough for every drawer entry
class MainScreenTest {
    @Test
    fun theDrawerListsItsEntriesAndATapSwapsTheContent() {
        TestServer.start()
        val main = mainActivity()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawerLayout)
        drawer.openDrawer(GravityCompat.START, false)
        settle(drawer)
        // All ten entries are listed, in drawer order.
        assertEquals(listOf("Home", "News", "Photos", "Videos", "Calendar", "Delegates' meetings", "Press", "Argentina",
                "Institutional (G18)", "G20 website"), texts(main.findViewById(R.id.menuRecyclerView)))

        openEntry(main, "News")
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.content) is NewsListFragment)
        settle(drawer)
        // Tapping an entry also closes the drawer once its slide has run.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))

        // The G20 entry is a web page.
        drawer.openDrawer(GravityCompat.START, false)
        settle(drawer)
        val menu = main.findViewById<RecyclerView>(R.id.menuRecyclerView)
        // Child 9 is the tenth row, "G20 website"; it is a child only because the tall qualifier
        // lets every row be laid out.
        menu.getChildAt(9).performClick()
        val web = shadowOf(main).nextStartedActivity
        // The entry starts an ACTION_VIEW intent for the page URL instead of swapping a fragment.
        assertEquals(Intent.ACTION_VIEW to "http://g20.org/en", web.action to web.dataString)
    }

    @Test
    fun backClosesAnOpenDrawerFirst() {
        TestServer.start()
        val main = mainActivity()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawerLayout)
        drawer.openDrawer(GravityCompat.START, false)
        settle(drawer)
        // The first back only closes the drawer, and the activity stays open.
        main.onBackPressed()
        settle(drawer)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertFalse(main.isFinishing)
        // With the drawer closed, back finishes the activity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
