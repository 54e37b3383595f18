/*
 * Key names for stored meeting codes and a calendar animation count.
 */
package com.zentanex.g20.lib

object Preferences {
    val MEETING_CODES = "meeting_codes"
    val PRESS_MEETING_CODES = "press_meeting_codes"
    val COUNT_ANIMATION = "count_calendar_animation"
}
