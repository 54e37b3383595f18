/*
 * Builds one pager page per ProvinceMedia. A ProvinceVideo becomes a YouTubePlayerFragment whose
 * arguments carry its youtubeVideoId under "youtubeVideoId". A ProvinceImage becomes an
 * ImageFragment whose arguments carry its imageUrl under "imageUrl".
 */
package com.zentanex.g20.adapters

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.zentanex.g20.fragments.ImageFragment
import com.zentanex.g20.fragments.YouTubePlayerFragment
import com.zentanex.g20.model.ProvinceImage
import com.zentanex.g20.model.ProvinceMedia
import com.zentanex.g20.model.ProvinceVideo

import java.util.ArrayList

class SliderAdapter(private val mediaItems: ArrayList<ProvinceMedia>, fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    override fun getCount(): Int {
        return mediaItems.size
    }

    override fun getItem(position: Int): Fragment? {
        val mediaItem = mediaItems[position]

        // Stays null for any other ProvinceMedia subtype, and that null is what gets returned.
        var fragment: Fragment? = null
        if (mediaItem is ProvinceVideo) {
            fragment = YouTubePlayerFragment()

            val bundle = Bundle()
            bundle.putString("youtubeVideoId", mediaItem.youtubeVideoId)
            fragment.arguments = bundle

        } else if (mediaItem is ProvinceImage) {
            fragment = ImageFragment()

            val bundle = Bundle()
            bundle.putString("imageUrl", mediaItem.imageUrl)
            fragment.arguments = bundle
        }


        return fragment
    }

}
