/*
 * Wraps a list of CalendarEvent items as an ApiResult with data-class equality.
 */
package com.zentanex.g20.network.results

import com.zentanex.g20.model.CalendarEvent

data class CalendarEventApiResult(val events: ArrayList<CalendarEvent>): ApiResult()
