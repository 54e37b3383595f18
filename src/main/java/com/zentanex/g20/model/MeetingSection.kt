package com.zentanex.g20.model

/**
 * Sections of a meeting; declaration order sets each ordinal.
 */
enum class MeetingSection {
    SCHEDULE,
    PARTNER_SCHEDULE,
    VENUE_INFO,
    VENUE_MAP,
    BEFORE_TRAVELING,
    LIAISON,
    MAP,
    TRANSPORT,
    VIPS,
    DOCUMENTS,
    G20_CONTACT
}
