/*
 * Shows one press meeting, taken from the launching Intent, by swapping a fragment into the
 * content area for whichever section the user picks from a dialog menu. onCreate reads the
 * meeting, shows the schedule, then builds the menu sections. Building them also rewrites the
 * meeting's HTML fields so each h3 heading gets an anchor, which lets later web fragments jump to
 * a subsection. The dialog's callback routes back into changeFragment and then marks the picked
 * section as selected.
 */
package com.zentanex.g20.activities

import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.Button
import com.zentanex.g20.R
import com.zentanex.g20.dialogs.EventMenuDialog
import com.zentanex.g20.fragments.AnchorWebViewFragment
import com.zentanex.g20.fragments.WebViewFragment
import com.zentanex.g20.fragments.meetings.DocumentListFragment
import com.zentanex.g20.fragments.meetings.G20ContactsFragment
import com.zentanex.g20.fragments.meetings.MapFragment
import com.zentanex.g20.fragments.meetings.ScheduleFragment
import com.zentanex.g20.fragments.meetings.WhoIsWhoFragment
import com.zentanex.g20.lib.addAnchors
import com.zentanex.g20.lib.getH3Titles
import com.zentanex.g20.lib.isNullOrEmpty
import com.zentanex.g20.model.PressMeeting
import com.zentanex.g20.model.PressMeetingSection
import com.zentanex.g20.model.Section
import com.zentanex.g20.model.SubSection
import com.zentanex.g20.model.toSubSections
import java.net.URL

class PressMeetingDetailActivity : BaseActivity() {

    /**
     * Filled from the "pressMeeting" extra in onCreate. initMenuSections replaces several of its
     * HTML strings with anchored versions, so every fragment built after that sees the anchored
     * text.
     */
    lateinit var pressMeeting: PressMeeting

    /**
     * Menu entries in display order, handed to EventMenuDialog as the same list object.
     * selectItemInMenu changes their selected flags in place, so the dialog sees the change
     * without being rebuilt.
     */
    private val sections = ArrayList<Section>()

    private lateinit var eventMenu: EventMenuDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the lateinit field is already set if code run during
        // base setup calls getScreenName, which reads pressMeeting.title. Reading a lateinit
        // before assignment throws.
        pressMeeting = intent.getParcelableExtra<PressMeeting>("pressMeeting")

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_press_meeting_detail)
        // Empty title here; replaceFragment writes the real title each time a section is shown.
        initializeToolbar("")
        // Runs before initMenuSections, which is fine because ScheduleFragment gets only the args
        // bundle and none of the HTML fields that are anchored later.
        changeFragment(PressMeetingSection.SCHEDULE)

        // Must run before any subsection is chosen, so the HTML fields already hold the anchors
        // that AnchorWebViewFragment is asked to scroll to.
        initMenuSections()
        // The callback receives the section as a general type and casts it back to
        // PressMeetingSection. Any other type passed by the dialog would throw here.
        eventMenu = EventMenuDialog(this, sections, { pressMeetingSection, subSection ->
            changeFragment(pressMeetingSection as PressMeetingSection, subSection)
            selectItemInMenu(pressMeetingSection)
        })
        findViewById<Button>(R.id.eventMenuButton).setOnClickListener {
            eventMenu.show()
        }
    }

    /**
     * The transaction is not added to the back stack, so Back leaves the activity instead of
     * returning to the previous section.
     */
    private fun replaceFragment(fragment: Fragment, title: String) {
        toolbarTitle!!.text = title
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commit()
    }

    /**
     * The args bundle tags the list-style fragments with the meeting kind "press_meeting". For the
     * HTML sections, a non-null subSection passes its id as the anchor to open at. When a guarded
     * section's content is empty, nothing is replaced and the current fragment and title stay.
     */
    private fun changeFragment(section: PressMeetingSection, subSection: SubSection? = null) {
        val args = Bundle()
        args.putString("type_meeting", "press_meeting")

        when (section) {
            PressMeetingSection.SCHEDULE -> {
                replaceFragment(ScheduleFragment().apply { arguments = args }, getString(R.string.press_meetings_schedule_title))
            }
            PressMeetingSection.COVERAGE -> {
                // Coverage has no emptiness guard, matching initMenuSections, which always adds a
                // coverage entry.
                val fragment = if (subSection != null)
                    AnchorWebViewFragment.withContent(pressMeeting.coverage, subSection.id)
                else
                    AnchorWebViewFragment.withContent(pressMeeting.coverage)
                replaceFragment(fragment, getString(R.string.press_meetings_coverage_title))
            }
            PressMeetingSection.VIPS -> {
                if (pressMeeting.vips.isNotEmpty()) replaceFragment(WhoIsWhoFragment().apply { arguments = args }, getString(R.string.meetings_who_is_tab_title))
            }
            PressMeetingSection.INTERNATIONAL_MEDIA_CENTER -> {
                if (pressMeeting.internationalMediaCentre.isNotEmpty()) {
                    val fragment = if (subSection != null)
                        AnchorWebViewFragment.withContent(pressMeeting.internationalMediaCentre, subSection.id)
                    else
                        AnchorWebViewFragment.withContent(pressMeeting.internationalMediaCentre)
                    replaceFragment(fragment, getString(R.string.press_meetings_international_media_centre_title))
                }
            }
            PressMeetingSection.VENUE_MAP -> {
                if (!pressMeeting.venueFileUrl.isNullOrEmpty()) {
                    // The URL constructor throws on a malformed address. The catch then leaves the
                    // current fragment showing and only prints the exception.
                    try {
                        // The file is shown through the Google Docs viewer, with the parsed URL's
                        // string form placed in the url query parameter.
                        val fragment = (WebViewFragment.withUrl("https://docs.google.com/gview?embedded=true&url=${URL(pressMeeting.venueFileUrl)}"))
                        fragment.showLoader = true
                        replaceFragment(fragment, getString(R.string.meetings_venue_tab_title))
                    } catch (e: Exception) {
                        print(e)
                    }
                }
            }
            PressMeetingSection.SHUTTLE_TIMETABLE -> {
                if (pressMeeting.shuttleTimetable.isNotEmpty()) {
                    val fragment = if (subSection != null)
                        AnchorWebViewFragment.withContent(pressMeeting.shuttleTimetable, subSection.id)
                    else
                        AnchorWebViewFragment.withContent(pressMeeting.shuttleTimetable)
                    replaceFragment(fragment, getString(R.string.press_meetings_shuttle_timetable_title))
                }
            }
            PressMeetingSection.G20_CONTACT -> {
                if (pressMeeting.g20Contacts.isNotEmpty()) replaceFragment(G20ContactsFragment().apply { arguments = args }, getString(R.string.press_meetings_g20_contact_list_tab_title))
            }
            PressMeetingSection.MAP -> {
                if (pressMeeting.mapMarkers.isNotEmpty()) replaceFragment(MapFragment().apply { arguments = args }, getString(R.string.press_meetings_map_tab_title))
            }
            PressMeetingSection.DOCUMENTS -> {
                if (pressMeeting.documents.isNotEmpty()) replaceFragment(DocumentListFragment().apply { arguments = args }, getString(R.string.meetings_documents_tab_title))
            }
            PressMeetingSection.ADDITIONAL_INFO -> {
                if (pressMeeting.additionalInfo.isNotEmpty()) {
                    val fragment = if (subSection != null)
                        AnchorWebViewFragment.withContent(pressMeeting.additionalInfo, subSection.id)
                    else
                        AnchorWebViewFragment.withContent(pressMeeting.additionalInfo)
                    replaceFragment(fragment, getString(R.string.press_meetings_additional_info_title))
                }
            }
            // Unlike the menu, which lists INFO only when its text is non-empty, this branch has
            // no emptiness guard.
            PressMeetingSection.INFO -> {
                val fragment = if (subSection != null)
                    AnchorWebViewFragment.withContent(pressMeeting.info, subSection.id)
                else
                    AnchorWebViewFragment.withContent(pressMeeting.info)
                replaceFragment(fragment, getString(R.string.press_meetings_info_title))
            }
        }
    }

    /**
     * For each HTML section, the h3 titles are read from the unanchored text first. The resulting
     * subsection list then feeds both the menu entry and addAnchors, so menu ids and page anchors
     * come from one list. For example, coverage with two h3 headings yields a coverage entry with
     * two subsections and a coverage string carrying two matching anchors.
     */
    private fun initMenuSections() {
        // The only entry built with true as its last argument, matching the schedule fragment
        // shown first in onCreate.
        sections.add(Section(getString(R.string.press_meetings_schedule_title), PressMeetingSection.SCHEDULE, null, true))

        val coverageSubsections = pressMeeting.coverage.getH3Titles().toSubSections()
        sections.add(Section(getString(R.string.press_meetings_coverage_title), PressMeetingSection.COVERAGE, coverageSubsections))
        // Written back onto the meeting so the COVERAGE branch of changeFragment loads the
        // anchored version.
        pressMeeting.coverage = pressMeeting.coverage.addAnchors(coverageSubsections)

        if (pressMeeting.vips.isNotEmpty()) sections.add(Section(getString(R.string.meetings_who_is_tab_title), PressMeetingSection.VIPS, null))
        if (pressMeeting.internationalMediaCentre.isNotEmpty()) {
            val mediaCenterSubsections = pressMeeting.internationalMediaCentre.getH3Titles().toSubSections()
            sections.add(Section(getString(R.string.press_meetings_international_media_centre_title), PressMeetingSection.INTERNATIONAL_MEDIA_CENTER, mediaCenterSubsections))
            pressMeeting.internationalMediaCentre = pressMeeting.internationalMediaCentre.addAnchors(mediaCenterSubsections)
        }

        // Uses the same isNullOrEmpty check as the VENUE_MAP branch, so the menu lists the venue
        // only when that branch can act.
        if (!pressMeeting.venueFileUrl.isNullOrEmpty()) sections.add(Section(getString(R.string.meetings_venue_tab_title), PressMeetingSection.VENUE_MAP, null))

        if (pressMeeting.shuttleTimetable.isNotEmpty()) {
            val shuttleSubsections = pressMeeting.shuttleTimetable.getH3Titles().toSubSections()
            sections.add(Section(getString(R.string.press_meetings_shuttle_timetable_title), PressMeetingSection.SHUTTLE_TIMETABLE, shuttleSubsections))
            pressMeeting.shuttleTimetable = pressMeeting.shuttleTimetable.addAnchors(shuttleSubsections)
        }

        if (pressMeeting.g20Contacts.isNotEmpty()) sections.add(Section(getString(R.string.press_meetings_g20_contact_list_tab_title), PressMeetingSection.G20_CONTACT, null))
        if (pressMeeting.mapMarkers.isNotEmpty()) sections.add(Section(getString(R.string.press_meetings_map_tab_title), PressMeetingSection.MAP, null))
        if (pressMeeting.documents.isNotEmpty()) sections.add(Section(getString(R.string.meetings_documents_tab_title), PressMeetingSection.DOCUMENTS, null))

        if (pressMeeting.additionalInfo.isNotEmpty()) {
            val additionalInfoSubsections = pressMeeting.additionalInfo.getH3Titles().toSubSections()
            sections.add(Section(getString(R.string.press_meetings_additional_info_title), PressMeetingSection.ADDITIONAL_INFO, additionalInfoSubsections))
            pressMeeting.additionalInfo = pressMeeting.additionalInfo.addAnchors(additionalInfoSubsections)
        }

        if (pressMeeting.info.isNotEmpty()) {
            val infoSubsections = pressMeeting.info.getH3Titles().toSubSections()
            sections.add(Section(getString(R.string.press_meetings_info_title), PressMeetingSection.INFO, infoSubsections))
            pressMeeting.info = pressMeeting.info.addAnchors(infoSubsections)
        }
    }

    /**
     * Each section value is added to the list at most once, so at most one entry ends up selected.
     */
    private fun selectItemInMenu(section: PressMeetingSection) {
        sections.forEach { it.selected = it.meetingSection == section }
    }

    /**
     * Appends the meeting title to the base screen name, for example "<base name> - <title>".
     */
    override fun getScreenName(): String {
        return super.getScreenName() + " - ${pressMeeting.title}"
    }
}
