package com.zentanex.g20.model

import java.util.Date

/**
 * A meeting of the G20 calendar; category is what EventCategoryFilter compares with the filter.
 */
class Event(
    val title: String,
    val startDate: Date,
    val endDate: Date,
    val category: String,
    val place: String
)
