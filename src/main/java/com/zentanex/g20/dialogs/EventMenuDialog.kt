/*
 * Shows sections as a full-screen menu of expandable groups with their sub-sections and reports
 * the user's choice through navigateTo before closing. Choosing a sub-section passes both the
 * section and the sub-section. A group with no sub-sections has nothing to expand, so clicking it
 * passes its meetingSection with a null sub-section instead.
 */
package com.zentanex.g20.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView

import com.zentanex.g20.R
import com.zentanex.g20.adapters.EventMenuAdapter
import com.zentanex.g20.model.Section
import com.zentanex.g20.model.SubSection
import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener

class EventMenuDialog(context: Context,
                      private val sections: List<Section>,
                      private val navigateTo: (section: Any?, subsection: SubSection?) -> Unit)
    : Dialog(context, android.R.style.Theme_NoTitleBar_Fullscreen) {

    /**
     * Assigned in onCreate. The adapter's own click lambda reads it, which works because that
     * lambda runs only after the assignment.
     */
    lateinit var adapter: EventMenuAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_event_menu)
        findViewById<ImageView>(R.id.closeMenuButton).setOnClickListener { dismiss() }

        val layoutManager = LinearLayoutManager(context)
        // The callback navigates first and then dismisses, so the caller sees the choice while the
        // dialog is still attached.
        adapter = EventMenuAdapter(sections) { section, subSection ->
            navigateTo.invoke(section, subSection);
            dismiss()
            adapter.notifyDataSetChanged()
        }

        findViewById<RecyclerView>(R.id.sectionList).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.sectionList).adapter = adapter

        // Sections without sub-sections navigate directly instead of expanding
        adapter.setOnGroupClickListener(OnGroupClickListener { flatPos ->
            val group = sections[adapter.calculateRealGroupPosition(flatPos)]
            // calculateRealGroupPosition turns the flat list position into an index in sections. A
            // group with itemCount 0 navigates straight away with a null sub-section.
            if (group.itemCount == 0) {
                navigateTo.invoke(group.meetingSection, null);
                dismiss()
                adapter.notifyDataSetChanged()
            }
            return@OnGroupClickListener true
        })
    }
}
