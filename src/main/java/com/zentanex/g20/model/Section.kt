package com.zentanex.g20.model

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

/**
 * An entry of the meeting detail menu. meetingSection is a MeetingSection or a
 * PressMeetingSection; subSections may be null for an entry that opens directly. selected marks
 * the entry whose screen is shown.
 */
class Section(
    title: String,
    val meetingSection: Any,
    subSections: List<SubSection>?,
    var selected: Boolean = false
) : ExpandableGroup<SubSection>(title, subSections)
