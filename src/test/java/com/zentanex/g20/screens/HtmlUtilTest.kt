/*
 * Runs getH3Titles on raw HTML and turns the titles into sub-sections with toSubSections. It also
 * feeds those sub-sections to addAnchors, then checks the titles, their ids and the rewritten
 * HTML.
 */
package com.zentanex.g20.screens

import com.zentanex.g20.lib.addAnchors
import com.zentanex.g20.lib.getH3Titles
import com.zentanex.g20.model.toSubSections
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sub-sections of a meeting's HTML section: `<h3>` titles, their ids and the anchors written before them. */
@RunWith(RobolectricTestRunner::class)
class HtmlUtilTest {

    @Test
    fun h3TitlesBecomeSubSectionsInOrder() {
        // Shows what counts as a title: an h3 with attributes, a nested tag and an entity, plus an
        // uppercase H3, but not an h4. Titles come back as plain text with the entity decoded.
        val html = """<p>Intro</p><h3 class="t">Hotels &amp; <b>rooms</b></h3><p>x</p><H3>Transport</H3><h4>Not this</h4>"""
        val subSections = html.getH3Titles().toSubSections()
        assertEquals(listOf("Hotels & rooms", "Transport"), subSections.map { it.title })
        assertEquals(listOf("subsection_0", "subsection_1"), subSections.map { it.id })
    }

    @Test
    fun eachHeadingGetsItsOwnAnchor() {
        // The title Notes appears twice but gets two separate anchors, because ids are numbered by
        // position, not by title.
        val html = "<h3>Notes</h3><p>a</p><h3>Venue</h3><p>b</p><h3>Notes</h3>"
        assertEquals("""<a id="subsection_0"></a><h3>Notes</h3><p>a</p><a id="subsection_1"></a><h3>Venue</h3><p>b</p><a id="subsection_2"></a><h3>Notes</h3>""",
                html.addAnchors(html.getH3Titles().toSubSections()))
    }
}
