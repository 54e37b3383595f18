/*
 * Shows flickrPhotos in a full-screen ViewPager that opens at selectedPosition, with the current
 * photo's title and share and close buttons. A local currentPosition, updated by the page-change
 * listener, is read by both the title and the share link, so the shared link matches the page on
 * screen. selectedPosition must be a valid index into flickrPhotos, or the first title lookup
 * throws.
 */
package com.zentanex.g20.dialogs

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.widget.ImageButton
import android.widget.TextView

import com.zentanex.g20.R
import com.zentanex.g20.adapters.ImagePagerAdapter
import com.zentanex.g20.model.FlickrPhoto

class FlickrPhotoDialog(
        context: Context,
        private val flickrPhotos: ArrayList<FlickrPhoto>,
        private val selectedPosition: Int) : Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    private lateinit var flickrViewPager: ViewPager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_flickr_photo)
        val closeButton = findViewById<ImageButton>(R.id.closeButton)
        flickrViewPager = findViewById(R.id.flickrViewPager)
        val titleTextView = findViewById<TextView>(R.id.titleTextView)
        val shareButton = findViewById<ImageButton>(R.id.shareButton)
        val adapter = ImagePagerAdapter(context, flickrPhotos)
        // This local is captured by both the page listener and the share lambda, which makes it
        // the dialog's shared page state.
        var currentPosition = selectedPosition
        flickrViewPager.adapter = adapter
        flickrViewPager.currentItem = selectedPosition
        flickrViewPager.adapter!!.instantiateItem(flickrViewPager, selectedPosition)

        flickrViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }


            // Runs only for page changes after the listener is added. It keeps the title and
            // currentPosition in step with the visible photo.
            override fun onPageSelected(position: Int) {
                titleTextView.text =  flickrPhotos[position].title
                currentPosition = position
            }
        })

        // The title is set by hand for the first page because the page set before the listener was
        // added fires no onPageSelected.
        titleTextView.text =  flickrPhotos[currentPosition].title

        shareButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            // The link puts the current photo's id into a fixed album path.
            val imageLink = "https://www.flickr.com/photos/example-album-owner/${flickrPhotos[currentPosition].id}/in/album-00000000000000000/"
            intent.putExtra(android.content.Intent.EXTRA_TEXT, imageLink)
            // Opens the system share chooser flow with the link as plain text and no launch
            // options.
            ContextCompat.startActivity(context,intent,null)
        }

        closeButton.setOnClickListener { dismiss() }
    }
}
