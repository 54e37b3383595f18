package com.zentanex.g20.network

import com.zentanex.g20.model.News

import java.util.Comparator

/**
 * Sorts ascending by publishedAt; null items throw NullPointerException.
 */
internal object NewsPublishedAtComparator : Comparator<News> {
    override fun compare(item1: News?, item2: News?): Int {
        return item1!!.publishedAt.compareTo(item2!!.publishedAt)
    }
}
