/*
 * Names the distinct parts of a press meeting's content, with ordinals following declaration
 * order.
 */
package com.zentanex.g20.model

enum class PressMeetingSection {
    SCHEDULE,
    COVERAGE,
    VIPS,
    INTERNATIONAL_MEDIA_CENTER,
    VENUE_MAP,
    SHUTTLE_TIMETABLE,
    G20_CONTACT,
    MAP,
    DOCUMENTS,
    INFO,
    ADDITIONAL_INFO
}
