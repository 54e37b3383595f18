/*
 * Tests the photos section, which loads flickr_photos.json from the test server. The grid shows
 * image cells without text, and the switch view toggles it to a titled list with share buttons and
 * back again. Tapping a grid cell opens a dialog whose pager and title follow the selected photo.
 * A second test checks that, after a failed load, the switch leaves the error dialog in place.
 */
package com.zentanex.g20.media

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.zentanex.g20.R
import com.zentanex.g20.TestServer
import com.zentanex.g20.dialogs.FlickrPhotoDialog
import com.zentanex.g20.fragments.PhotosFragment
import com.zentanex.g20.home.mainActivity
import com.zentanex.g20.home.openEntry
import com.zentanex.g20.home.photosJson
import com.zentanex.g20.texts
import com.zentanex.g20.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PhotosTest {
    @Test
    fun aGridThatSwitchesToAListAndBackAndOpensThePhotoDialog() {
        TestServer.start("flickr_photos.json" to photosJson(5))
        val main = mainActivity()
        openEntry(main, "Photos")
        val photos = main.findViewById<RecyclerView>(R.id.recyclerViewPhotos)
        // The wait lasts until all five photos have a laid-out child view.
        waitFor { photos.childCount == 5 }
        // Grid mode uses three columns and cells carry no text.
        assertEquals(3, (photos.layoutManager as GridLayoutManager).spanCount)
        assertEquals(emptyList<String>(), texts(photos))

        val switch = main.findViewById<View>(R.id.switchView)
        switch.performClick()
        // After the switch, the layout changes on a later pass, so the test waits for the titles
        // to appear.
        waitFor { texts(photos).isNotEmpty() }
        assertFalse(photos.layoutManager is GridLayoutManager)
        assertEquals((1..5).map { "Photo $it" }, texts(photos))
        // A list row's share button shares that photo's page.
        photos.getChildAt(1).findViewById<View>(R.id.flickrShareButton).performClick()
        val share = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // Child 1 is the second row, so its share text points at photo 2's page.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("/p2/"))

        switch.performClick()
        // Switching back clears the titles and lays the five cells out again, which may take more
        // than one pass.
        waitFor { texts(photos).isEmpty() && photos.childCount == 5 }
        assertTrue(photos.layoutManager is GridLayoutManager)
        photos.getChildAt(1).performClick()
        val dialog = ShadowDialog.getLatestDialog() as FlickrPhotoDialog
        assertTrue(dialog.isShowing)
        val title = dialog.findViewById<TextView>(R.id.titleTextView)
        assertEquals("Photo 2", title.text)
        // Pager pages are zero-based, so page 2 shows the third photo and the title follows it.
        dialog.findViewById<ViewPager>(R.id.flickrViewPager).currentItem = 2
        assertEquals("Photo 3", title.text)
    }

    @Test
    fun afterAFailedLoadTheSwitchDoesNothing() {
        // A body that is not JSON makes the load fail, which opens a retry dialog.
        TestServer.start("flickr_photos.json" to "not json")
        val main = mainActivity()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true } // the home screen's own retry dialog
        ShadowDialog.getLatestDialog().dismiss()
        // The photos fragment is swapped in directly rather than through the home menu.
        main.changeFragment(PhotosFragment())
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        main.findViewById<View>(R.id.switchView).performClick()
        // The dialog is still the latest one and still showing, so the switch changed nothing
        // visible.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
