/*
 * Sorts documents ascending by title, using the natural ordering of the title value.
 */
package com.zentanex.g20.network

import com.zentanex.g20.model.Document
import java.util.Comparator

object MeetingDocumentTitleComparator : Comparator<Document> {
    override fun compare(item1: Document, item2: Document): Int {
        return item1.title.compareTo(item2.title)
    }
}
