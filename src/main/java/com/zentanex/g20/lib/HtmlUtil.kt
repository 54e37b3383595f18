/*
 * Pulls the text of each h3 heading out of HTML and inserts an anchor before each h3, using the
 * same pattern for both so the nth title and the nth anchor refer to the same heading.
 */
package com.zentanex.g20.lib

import android.text.Html
import com.zentanex.g20.model.SubSection

/**
 * Without DOT_MATCHES_ALL, a heading whose text spans a line break is not matched.
 */
fun String.getH3Titles() : List<String> {
    val regexp = Regex(
            "<h3[^>]*>((?:(?!<\\/h3>).)*)<\\/h3>",
            setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE)
    )
    val titles = regexp.findAll(this)
    val ret = mutableListOf<String>()
    for (title in titles) {
        title.groups[1]?.let {
            ret.add(removeTags(it.value))
        }
    }
    return ret
}

/**
 * Tags are stripped first, then Html.fromHtml decodes the remaining entities, so "a &amp;
 * <b>b</b>" becomes "a & b".
 */
fun removeTags(html: String): String {
    val regexp = Regex(
            "<[^>]*>",
            setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE)
    )
    return Html.fromHtml(regexp.replace(html, "")).toString()
}

fun String.addAnchors(subSections: List<SubSection>): String {
    val regexp = Regex(
            "<h3[^>]*>((?:(?!<\\/h3>).)*)<\\/h3>",
            setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE)
    )
    var i = 0
    // The nth match gets subSections[n].id, so subSections needs at least as many entries as there
    // are matches.
    return regexp.replace(this) { title -> "<a id=\"${subSections[i++].id}\"></a>" + title.value }
}
