package com.zentanex.g20.network

import com.zentanex.g20.model.PartnerSchedule
import java.util.Comparator

/**
 * Ascending by start date; returns -1 whenever either schedule lacks a date.
 */
object MeetingPartnerScheduleStartDateComparator : Comparator<PartnerSchedule> {
    override fun compare(item1: PartnerSchedule, item2: PartnerSchedule): Int {
        return if (item1.startDate != null && item2.startDate != null)
            item1.startDate!!.compareTo(item2.startDate!!) else -1
    }
}
