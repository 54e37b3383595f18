/*
 * Orders documents by title using its compareTo; a null document throws NullPointerException.
 */
package com.zentanex.g20.network

import com.zentanex.g20.model.Document

import java.util.Comparator

internal object DocumentTitleComparator : Comparator<Document> {
    override fun compare(item1: Document?, item2: Document?): Int {
        return item1!!.title.compareTo(item2!!.title)
    }
}
