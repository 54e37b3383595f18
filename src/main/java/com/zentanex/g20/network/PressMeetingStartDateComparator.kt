package com.zentanex.g20.network

import com.zentanex.g20.model.Schedule
import java.util.Comparator

object PressMeetingStartDateComparator : Comparator<Schedule> {
    override fun compare(item1: Schedule, item2: Schedule): Int {
        // item1's start date is unwrapped with !!, so a null one throws.
        return item1.startDate!!.compareTo(item2.startDate)
    }
}
