package com.zentanex.g20.network

import com.zentanex.g20.model.News

import java.util.Comparator

/**
 * Sorts by publishedAt, newest first (the order a paged news feed is read in); null items throw
 * NullPointerException.
 */
internal object NewsPublishedAtComparator : Comparator<News> {
    override fun compare(item1: News?, item2: News?): Int {
        return item2!!.publishedAt.compareTo(item1!!.publishedAt)
    }
}
