package com.zentanex.g20.network

import com.zentanex.g20.model.PartnerSchedule
import java.util.Comparator

/**
 * Ascending by start date; schedules without one come first.
 */
object MeetingPartnerScheduleStartDateComparator : Comparator<PartnerSchedule> {
    override fun compare(item1: PartnerSchedule, item2: PartnerSchedule): Int {
        return compareValues(item1.startDate, item2.startDate)
    }
}
