/*
 * Serves three events in two categories, opens CalendarFragment on the main screen and checks the
 * tab titles. It then selects each tab in turn and checks that its page lists only that tab's
 * events, in server order: All shows three, Sherpas shows the two sherpa events, and Finance shows
 * the finance one.
 */
package com.zentanex.g20.calendar

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import com.zentanex.g20.R
import com.zentanex.g20.TestServer
import com.zentanex.g20.activities.MainActivity
import com.zentanex.g20.fragments.CalendarFragment
import com.zentanex.g20.texts
import com.zentanex.g20.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // room for every row
class CalendarTest {
    /**
     * The day argument fills a single month digit: day 1 gives 2030-01-01 to 2030-01-02, so only
     * values 1 to 9 form valid dates.
     */
    private fun event(title: String, category: String, day: Int) =
        """{"title": "$title", "startDate": "2030-0$day-01T09:00:00-03:00", "endDate": "2030-0$day-02T18:00:00-03:00", "category": "$category", "place": "Salta"}"""

    @Test
    fun eachTabShowsItsCategoryOnly() {
        TestServer.start("events.json" to "[${event("Sherpa one", "sherpa", 1)}, ${event("Finance one", "finance", 2)}, ${event("Sherpa two", "sherpa", 3)}]")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.changeFragment(CalendarFragment())
        // The tab layout exists only once the fragment's view is in place.
        waitFor { activity.findViewById<TabLayout>(R.id.tabLayout) != null }
        val titles = listOf("Sherpa one", "Finance one", "Sherpa two")
        val expected = listOf(titles, listOf("Sherpa one", "Sherpa two"), listOf("Finance one"))
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(listOf("All", "Sherpas", "Finance"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        for (tab in 0..2) {
            tabs.getTabAt(tab)!!.select()
            // Looks up the page fragment at the pager's current position on each call, since it
            // may not be built yet when the tab is selected.
            val page = { pager.adapter!!.instantiateItem(pager, pager.currentItem) as android.support.v4.app.Fragment }
            // Events load asynchronously, so the test waits for the pager to reach the tab and for
            // the page to show at least one title.
            waitFor { pager.currentItem == tab && texts(page().view!!).any { it in titles } }
            // Filtering to known titles drops other texts on the rows, such as the place.
            assertEquals(expected[tab], texts(page().view!!).filter { it in titles })
        }
    }
}
