/*
 * Builds SpinnerAdapter with and without a leading empty-entry label. For each position it reads
 * back getItem and the text of both the closed view and the drop-down row.
 */
package com.zentanex.g20.screens

import android.widget.FrameLayout
import android.widget.TextView
import com.zentanex.g20.R
import com.zentanex.g20.adapters.SpinnerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The calendar picker's spinner: an empty entry first, then the items shifted by one. */
@RunWith(RobolectricTestRunner::class)
class SpinnerAdapterTest {

    @Test
    fun emptyEntryComesFirstAndShiftsTheItems() {
        val context = RuntimeEnvironment.getApplication()
        val parent = FrameLayout(context)
        // For each position, pairs the text of getView with the text of getDropDownView, each
        // found by R.id.text in its own row.
        fun SpinnerAdapter<String>.shown() = (0 until count).map {
            listOf(getView(it, null, parent), getDropDownView(it, null, parent)).map { row -> row.findViewById<TextView>(R.id.text).text.toString() }
        }
        val withEmpty = SpinnerAdapter(context, arrayListOf("home", "work"), { it.uppercase() }, "Select Calendar")
        // With a label, position 0 is null and shows the label in both views. The items start at
        // position 1 and are formatted by the lambda, so "home" shows as HOME.
        assertEquals(listOf(null, "home", "work"), (0 until withEmpty.count).map { withEmpty.getItem(it) })
        assertEquals(listOf(listOf("Select Calendar", "Select Calendar"), listOf("HOME", "HOME"), listOf("WORK", "WORK")), withEmpty.shown())

        // Without a label, count equals the list size and positions match the list one to one.
        val plain = SpinnerAdapter(context, arrayListOf("home", "work"), { it.uppercase() })
        assertEquals(listOf("home", "work"), (0 until plain.count).map { plain.getItem(it) })
        assertEquals(listOf(listOf("HOME", "HOME"), listOf("WORK", "WORK")), plain.shown())
    }
}
