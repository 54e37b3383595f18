package com.zentanex.g20.network

import com.zentanex.g20.model.News
import java.util.Comparator

object NewsPublishedAtComparator : Comparator<News> {
    override fun compare(item1: News, item2: News): Int {
        // The arguments are swapped, so the newest publishedAt sorts first.
        return item2.publishedAt.compareTo(item1.publishedAt)
    }
}
