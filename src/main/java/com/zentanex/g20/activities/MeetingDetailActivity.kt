/*
 * Shows one meeting's details by swapping a fragment into the content container for whichever menu
 * section is picked. The meeting arrives as a Parcelable intent extra, and the schedule is shown
 * first. The menu is then built only from sections whose meeting data is non-empty. The event menu
 * dialog sends each pick back through changeFragment and selectItemInMenu. Building the menu also
 * rewrites the meeting's information, transport and before-travelling HTML in place, adding
 * anchors, so that later picks of a subsection can point the web view at a matching anchor id.
 */
package com.zentanex.g20.activities

import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.Button
import android.widget.ImageButton
import com.zentanex.g20.R
import com.zentanex.g20.dialogs.EventMenuDialog
import com.zentanex.g20.fragments.AnchorWebViewFragment
import com.zentanex.g20.fragments.WebViewFragment
import com.zentanex.g20.fragments.meetings.DocumentListFragment
import com.zentanex.g20.fragments.meetings.G20ContactsFragment
import com.zentanex.g20.fragments.meetings.LiasonFragment
import com.zentanex.g20.fragments.meetings.MapFragment
import com.zentanex.g20.fragments.meetings.PartnersScheduleFragment
import com.zentanex.g20.fragments.meetings.ScheduleFragment
import com.zentanex.g20.fragments.meetings.WhoIsWhoFragment
import com.zentanex.g20.lib.Navigator
import com.zentanex.g20.lib.addAnchors
import com.zentanex.g20.lib.getH3Titles
import com.zentanex.g20.lib.isNullOrEmpty
import com.zentanex.g20.model.Meeting
import com.zentanex.g20.model.MeetingSection
import com.zentanex.g20.model.Section
import com.zentanex.g20.model.SubSection
import com.zentanex.g20.model.toSubSections
import java.net.URL

class MeetingDetailActivity : BaseActivity() {

    /**
     * Assigned first thing in onCreate. Its HTML fields are replaced by anchored copies in
     * initMenuSections, so fragments opened afterwards see the anchored text.
     */
    lateinit var meeting: Meeting
    /**
     * Insertion order is the menu order. The same list instance is handed to EventMenuDialog, and
     * its selected flags are changed in place by selectItemInMenu.
     */
    private val sections = arrayListOf<Section>()
    private lateinit var eventMenu: EventMenuDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so that meeting, and getScreenName which reads
        // meeting.title, are usable from then on. Reading the lateinit property before this line
        // throws UninitializedPropertyAccessException.
        meeting = intent.getParcelableExtra("meeting")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_meeting_detail)
        initializeToolbar("")
        // Runs before initMenuSections, which matches the SCHEDULE entry being created with its
        // selected flag set to true. Only the schedule is opened here, and it does not use the
        // anchored HTML.
        changeFragment(MeetingSection.SCHEDULE)

        initMenuSections()

        // The callback casts the picked option to MeetingSection, so every Section added here must
        // carry a MeetingSection. The fragment is swapped first, then the menu's selection is
        // updated.
        eventMenu = EventMenuDialog(this, sections) { menuOption, subSection ->
            changeFragment(menuOption as MeetingSection, subSection)
            selectItemInMenu(menuOption)
        }

        findViewById<ImageButton>(R.id.addCalendarButton).setOnClickListener { _ ->
            Navigator.navigateToConfirmAddEvent(this, meeting)
        }

        findViewById<Button>(R.id.eventMenuButton).setOnClickListener {
            eventMenu.show()
        }
    }

    /**
     * Sets the toolbar title and replaces whatever fragment is in R.id.content. The !! throws if
     * toolbarTitle is still null, so initializeToolbar must have run before the first call.
     */
    private fun replaceFragment(fragment: Fragment, title: String) {
        toolbarTitle!!.text = title
        supportFragmentManager.beginTransaction().replace(R.id.content, fragment).commit()
    }

    /**
     * Most branches open their fragment only when the backing meeting data is non-empty. Otherwise
     * nothing is replaced, and the current fragment and title stay. The menu lists only non-empty
     * sections, so in practice the guards only matter for direct calls. subSection.id is passed as
     * the anchor to scroll to.
     */
    private fun changeFragment(section: MeetingSection, subSection: SubSection? = null) {
        val bundle = Bundle().apply {
            putString("type_meeting", "meeting")
        }

        when (section) {
            MeetingSection.SCHEDULE -> replaceFragment(
                ScheduleFragment().apply { arguments = bundle },
                getString(R.string.meetings_schedule_tab_title)
            )
            // No emptiness check here, because the information section is always listed in the
            // menu.
            MeetingSection.VENUE_INFO -> replaceFragment(
                if (subSection != null) AnchorWebViewFragment.withContent(
                    meeting.information, subSection.id
                )
                else AnchorWebViewFragment.withContent(meeting.information),
                getString(R.string.meetings_information_tab_title)
            )
            MeetingSection.PARTNER_SCHEDULE -> {
                if (meeting.partnerScheduleList.isNotEmpty()) {
                    replaceFragment(PartnersScheduleFragment().apply { arguments = bundle }, getString(R.string.meetings_partners_schedule_tab_title))
                }
            }
            MeetingSection.VENUE_MAP -> {
                if (!meeting.venueFileUrl.isNullOrEmpty()) {
                    // URL(...) throws MalformedURLException for a value that is not a URL. The
                    // catch prints it, and no fragment is replaced.
                    try {
                        replaceFragment(
                            WebViewFragment.withUrl("https://docs.google.com/gview?embedded=true&url=" + URL(meeting.venueFileUrl)).apply { showLoader = true },
                            getString(R.string.meetings_venue_tab_title)
                        )
                    } catch (e: Exception) {
                        print(e)
                    }
                }
            }
            MeetingSection.BEFORE_TRAVELING -> {
                if (meeting.beforeTravelling.isNotEmpty()) {
                    replaceFragment(
                        if (subSection != null) AnchorWebViewFragment.withContent(
                            meeting.beforeTravelling, subSection.id
                        )
                        else AnchorWebViewFragment.withContent(meeting.beforeTravelling),
                        getString(R.string.meetings_before_travelling_tab_title)
                    )
                }
            }
            MeetingSection.LIAISON -> {
                if (meeting.contacts.isNotEmpty()) {
                    // This is the only list fragment here created without the "type_meeting"
                    // bundle.
                    replaceFragment(LiasonFragment(), getString(R.string.meetings_liason_tab_title))
                }
            }
            MeetingSection.MAP -> {
                if (meeting.mapMarkers.isNotEmpty()) {
                    replaceFragment(
                        MapFragment().apply { arguments = bundle },
                        getString(R.string.meetings_map_tab_title)
                    )
                }
            }
            MeetingSection.TRANSPORT -> {
                if (meeting.transportShuttles.isNotEmpty()) {
                    replaceFragment(
                        if (subSection != null) AnchorWebViewFragment.withContent(
                            meeting.transportShuttles, subSection.id
                        ) else
                            AnchorWebViewFragment.withContent(meeting.transportShuttles),
                        getString(R.string.meetings_transport_shuttles_tab_title)
                    )
                }
            }
            MeetingSection.VIPS -> {
                if (meeting.vips.isNotEmpty()) {
                    replaceFragment(
                        WhoIsWhoFragment().apply { arguments = bundle },
                        getString(R.string.meetings_who_is_tab_title)
                    )
                }
            }
            MeetingSection.DOCUMENTS -> {
                if (meeting.documents.isNotEmpty()) {
                    replaceFragment(
                        DocumentListFragment().apply { arguments = bundle },
                        getString(R.string.meetings_documents_tab_title)
                    )
                }
            }
            MeetingSection.G20_CONTACT -> {
                if (meeting.g20Contacts.isNotEmpty()) {
                    replaceFragment(
                        G20ContactsFragment().apply { arguments = bundle },
                        getString(R.string.meetings_g20_contact_list_tab_title)
                    )
                }
            }
        }
    }

    /**
     * Schedule is always first and is the only entry created selected. Information is always
     * present. Every other entry depends on its meeting data being non-empty. Example: with
     * partner schedules, no venue file and subSectionOrder "1", the order begins schedule,
     * partners' schedule, information, then before travelling if its text is non-empty.
     */
    private fun initMenuSections() {
        sections.add(Section(getString(R.string.meetings_schedule_tab_title), MeetingSection.SCHEDULE, null, true))

        if(meeting.partnerScheduleList.isNotEmpty()) {
            sections.add(Section(getString(R.string.meetings_partners_schedule_tab_title), MeetingSection.PARTNER_SCHEDULE, null))
        }

        // Subsections come from the H3 headings of the information HTML.
        val sectionSubsections = meeting.information.getH3Titles().toSubSections()

        sections.add(Section(getString(R.string.meetings_information_tab_title), MeetingSection.VENUE_INFO, sectionSubsections))

        // The same subsection list is used to add anchors, so each menu subsection's id matches an
        // anchor in the rewritten HTML.
        meeting.information = meeting.information.addAnchors(sectionSubsections)


        if (!meeting.venueFileUrl.isNullOrEmpty()) {
            sections.add(Section(getString(R.string.meetings_venue_tab_title), MeetingSection.VENUE_MAP, null))
        }
        // With sub section order "2" the before travelling section goes last
        if (meeting.subSectionOrder != "2") {
            // Any value other than "2", including null, places before travelling right after the
            // venue entry.
            addBeforeTravellingSection()
        }
        if (meeting.contacts.isNotEmpty()) {
            sections.add(Section(getString(R.string.meetings_liason_tab_title), MeetingSection.LIAISON, null))
        }
        if (meeting.mapMarkers.isNotEmpty()) {
            sections.add(Section(getString(R.string.meetings_map_tab_title), MeetingSection.MAP, null))
        }
        if (meeting.transportShuttles.isNotEmpty()) {
            // Computed and anchored only inside the guard, so empty transport text is left
            // untouched.
            val transportSubsections = meeting.transportShuttles.getH3Titles().toSubSections()
            sections.add(Section(getString(R.string.meetings_transport_shuttles_tab_title), MeetingSection.TRANSPORT, transportSubsections))
            meeting.transportShuttles = meeting.transportShuttles.addAnchors(transportSubsections)
        }
        if (meeting.vips.isNotEmpty()) {
            sections.add(Section(getString(R.string.meetings_who_is_tab_title), MeetingSection.VIPS, null))
        }
        if (meeting.documents.isNotEmpty()) {
            sections.add(Section(getString(R.string.meetings_documents_tab_title), MeetingSection.DOCUMENTS, null))
        }
        if (meeting.g20Contacts.isNotEmpty()) {
            sections.add(Section(getString(R.string.meetings_g20_contact_list_tab_title), MeetingSection.G20_CONTACT, null))
        }
        // With "2" the before-travelling entry is added after G20 contacts. The two guards on
        // subSectionOrder are complementary, so the entry is added at most once.
        if (meeting.subSectionOrder == "2") {
            addBeforeTravellingSection()
        }
    }

    /**
     * Follows the same pattern as information and transport. Subsections come from the H3 titles,
     * and anchors are added to the text that changeFragment later loads.
     */
    private fun addBeforeTravellingSection() {
        if (meeting.beforeTravelling.isNotEmpty()) {
            val beforeTravellingSubsections = meeting.beforeTravelling.getH3Titles().toSubSections()
            sections.add(Section(getString(R.string.meetings_before_travelling_tab_title), MeetingSection.BEFORE_TRAVELING, beforeTravellingSubsections))
            meeting.beforeTravelling = meeting.beforeTravelling.addAnchors(beforeTravellingSubsections)
        }
    }

    private fun selectItemInMenu(section: MeetingSection) {
        sections.forEach {
            // Marks exactly the entries whose meetingSection equals the pick and clears all
            // others. If the section is absent from the menu, nothing ends up selected.
            it.selected = it.meetingSection == section
        }
    }

    override fun getScreenName(): String {
        // Appends the meeting title to the base screen name, for example "Base - Summit Opening".
        return "${super.getScreenName()} - ${meeting.title}"
    }
}
