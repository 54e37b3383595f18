/*
 * Rx mapping step that keeps only events whose category equals the filter string, or every event
 * when the filter is null.
 */
package com.zentanex.g20.network

import com.zentanex.g20.model.Event

import io.reactivex.functions.Function

/**
 * Filters a list of eventos based on their category
 */
internal class EventCategoryFilter(private val filter: String?) : Function<ArrayList<Event>, ArrayList<Event>> {

    override fun apply(result: ArrayList<Event>): ArrayList<Event> {
        // A fresh list, so the input list is left untouched.
        val destination = ArrayList<Event>()
        result.filterTo(destination, { event -> filter == null || event.category == filter })
        return destination
    }
}
