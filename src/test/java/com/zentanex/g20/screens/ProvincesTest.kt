/*
 * Opens ProvinceListFragment in MainActivity against provinces served by the stub server, taps a
 * row, and replays the started intent into ProvinceDetailActivity. It then checks the information
 * page, the fact sheet and the media slider. Visibility on the detail screen changes only after
 * the information WebView reports a finished page, so the test fires that callback itself. The
 * slider checks go through the YouTube player inside YouTubePlayerFragment, whose play and pause
 * calls show and hide the dots row.
 */
package com.zentanex.g20.screens

import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.zentanex.g20.R
import com.zentanex.g20.TestServer
import com.zentanex.g20.activities.MainActivity
import com.zentanex.g20.activities.ProvinceDetailActivity
import com.zentanex.g20.fragments.ImageFragment
import com.zentanex.g20.fragments.ProvinceListFragment
import com.zentanex.g20.fragments.YouTubePlayerFragment
import com.zentanex.g20.texts
import com.zentanex.g20.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The provinces list, a province's detail with its media slider, information and fact sheet. */
@RunWith(RobolectricTestRunner::class)
class ProvincesTest {

    /**
     * mainExport has a default, so one province can be given an empty value to test hiding that
     * row. Every URL points at the stub server's files.
     */
    private fun province(name: String, media: String, mainExport: String = "Wine") = """
        {"name": "$name", "featuredImage": "http://127.0.0.1:8765/files/a.jpg",
         "information": "<p>About $name.</p>", "url": "http://127.0.0.1:8765/files/a.html",
         "population": "1.5 million", "size": "148,827 km²", "capital": "Capital of $name",
         "mainExport": "$mainExport", "mapUrl": "http://127.0.0.1:8765/files/map.png", "mediaList": [$media]}"""

    @Test
    fun listOpensDetailWithSliderInformationAndFactSheet() {
        // Tucumán has one image. Mendoza has an image and a video, and an empty mainExport.
        TestServer.start("provinces.json" to "[" +
                province("Tucumán", """{"imageUrl": "http://127.0.0.1:8765/files/t.jpg"}""") + "," +
                province("Mendoza", """{"imageUrl": "http://127.0.0.1:8765/files/m.jpg"}, {"youtubeVideoId": "vidMendoza"}""", mainExport = "") +
                "]")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.changeFragment(ProvinceListFragment())
        val list = main.findViewById<View>(R.id.content)
        // Waits until the list is shown and both rows are bound, so that a tap on row 0 has a
        // target.
        waitFor { list.findViewById<RecyclerView>(R.id.provinceList)?.let { it.isShown && it.childCount == 2 } == true }
        // Sorted by name: Mendoza first.
        assertEquals(listOf("Mendoza", "Tucumán"), texts(list.findViewById(R.id.provinceList)))
        // After sorting, row 0 is Mendoza, so this opens Mendoza's detail.
        list.findViewById<RecyclerView>(R.id.provinceList).getChildAt(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ProvinceDetailActivity::class.java.name, intent.component!!.className)

        val detail = Robolectric.buildActivity(ProvinceDetailActivity::class.java, intent).setup().get()
        // The information page's WebView finishing its load shows the slider and the tabs.
        val tabs = detail.findViewById<TabLayout>(R.id.tabLayout)
        val pages = detail.findViewById<ViewPager>(R.id.viewPager)
        // The information page's WebView exists only once the pager has built its first page.
        waitFor { pages.findViewById<WebView>(R.id.webView) != null }
        val webView = pages.findViewById<WebView>(R.id.webView)
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("<p>About Mendoza.</p>"))
        // The test calls the client's onPageFinished directly. This is the call that reveals the
        // slider and the tabs and hides the loader.
        shadowOf(webView).webViewClient.onPageFinished(webView, "about:blank")
        // In order: tabs shown, slider shown, loader hidden.
        assertEquals(listOf(true, true, false), listOf(tabs.isShown, detail.findViewById<View>(R.id.sliderContainer).isShown, detail.findViewById<View>(R.id.loader).isShown))
        assertEquals(listOf("Information", "Fact sheet"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // Fact sheet: the values given, an empty one hidden with its title.
        pages.currentItem = 1
        waitFor { detail.findViewById<View>(R.id.populationValue)?.isShown == true }
        // Reads the text of every view from the root, so the values are found wherever the fact
        // sheet places them.
        val factSheet = texts(detail.findViewById<View>(R.id.populationValue).rootView)
        assertTrue(factSheet.containsAll(listOf("1.5 million", "148,827 km²", "Capital of Mendoza")))
        // Mendoza's empty mainExport hides the title as well, not only the value.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.mainExportTitle).visibility)

        // Slider: an image page and a video page, one dot each; playing the video hides the dots.
        val slider = detail.findViewById<ViewPager>(R.id.sliderViewPager)
        val dots = detail.findViewById<LinearLayout>(R.id.dotsLayout)
        // Two dots, one for each media entry: the image and the video.
        assertEquals(2, dots.childCount)
        // The slider's pages are found among the activity's own fragments.
        val sliderPages = (detail as FragmentActivity).supportFragmentManager.fragments
        assertTrue(sliderPages.any { it is ImageFragment })
        val video = sliderPages.filterIsInstance<YouTubePlayerFragment>().single()
        // The player fragment is added as a child some time later, so the test waits for it.
        waitFor { video.childFragmentManager.fragments.isNotEmpty() }
        val player = (video.childFragmentManager.fragments.single() as YouTubePlayerSupportFragment).player!!
        assertEquals("vidMendoza", player.videoId)
        // Playing hides the dots and pausing shows them again.
        player.play()
        assertEquals(View.GONE, dots.visibility)
        player.pause()
        assertEquals(View.VISIBLE, dots.visibility)
        player.play()
        // Moving to the other page while the video plays brings the dots back.
        slider.currentItem = 1
        assertEquals(View.VISIBLE, dots.visibility)
    }
}
