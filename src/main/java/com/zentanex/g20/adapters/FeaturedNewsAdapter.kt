/*
 * Feeds a fragment pager with one FeaturedNewsFragment per news item. Each fragment receives its
 * item as a Parcelable argument under the "news" key, so a page that FragmentStatePagerAdapter
 * recreates can rebuild from its arguments.
 */
package com.zentanex.g20.adapters

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.zentanex.g20.fragments.FeaturedNewsFragment
import com.zentanex.g20.model.News

class FeaturedNewsAdapter(private val news: ArrayList<News>,
                          fragmentManager: FragmentManager):
        FragmentStatePagerAdapter(fragmentManager) {

    override fun getCount(): Int {
        return news.size
    }

    override fun getItem(position: Int): Fragment? {
        // A new fragment is built on every call, and the item is passed in arguments rather than
        // through a constructor.
        val fragment = FeaturedNewsFragment()
        val bundle = Bundle()
        bundle.putParcelable("news", news[position])
        fragment.arguments = bundle
        return fragment
    }
}
