/*
 * Builds an expandable menu of sections with sub-section rows on top of the
 * ExpandableRecyclerViewAdapter library, which maps flat list positions to groups and children.
 * Each Section is a group whose items are SubSections. Child rows call the supplied navigateTo
 * lambda with the parent section's meetingSection when they are tapped. calculateRealGroupPosition
 * turns a flat position back into a group index for callers. SectionViewHolder animates its arrow
 * only when its section has children.
 */
package com.zentanex.g20.adapters

import android.graphics.Color
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import com.zentanex.g20.R
import com.zentanex.g20.model.Section
import com.zentanex.g20.model.SubSection
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

/**
 * The navigateTo callback is kept on the adapter and passed to every child holder at bind time.
 */
class EventMenuAdapter(groups: List<Section>,
                       val navigateTo: (meetingSection: Any, subSection: SubSection) -> Unit):
        ExpandableRecyclerViewAdapter<EventMenuAdapter.SectionViewHolder,
                EventMenuAdapter.SubSectionViewHolder>(groups) {

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): SectionViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_event_menu, parent, false)
        return SectionViewHolder(v)
    }

    override fun onBindGroupViewHolder(holder: SectionViewHolder, flatPosition: Int, group: ExpandableGroup<*>) {
        // The cast requires every group given to the adapter to be a Section.
        holder.init(group as Section)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): SubSectionViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_event_menu_subsection, parent, false)
        return SubSectionViewHolder(v)
    }

    override fun onBindChildViewHolder(holder: SubSectionViewHolder, flatPosition: Int,
                                       group: ExpandableGroup<*>, childIndex: Int) {
        // The group's items must be SubSection instances, or this cast throws.
        val subSection = group.items[childIndex] as SubSection
        holder.init(subSection, (group as Section).meetingSection, navigateTo)
    }

    // Converts a flat list position into a group index by skipping the children of expanded groups
    fun calculateRealGroupPosition(flatPosition: Int): Int {
        // Example with groups A (2 children, expanded), B (none) and C: A is at 0, its children at
        // 1 and 2, B at 3, C at 4. For flat position 4, index 0 is not 4, so A's 2 children are
        // subtracted to give 2. At index 1, B has no children, and at index 2 the loop stops,
        // returning 2.
        var realPos = flatPosition
        for ((index, group) in groups.withIndex()) {
            // The loop compares against the already adjusted value, so it stops once the group
            // index catches up with the shrinking position.
            if (index != realPos){
                if (group.itemCount > 0)
                    if (isGroupExpanded(group))
                        realPos -= group.itemCount
            } else {
                break
            }
        }
        return realPos
    }

    class SectionViewHolder(itemView: View) : GroupViewHolder(itemView) {
        private val sectionTitle: TextView = itemView.findViewById(R.id.sectionTitle)
        private val arrow: ImageView = itemView.findViewById(R.id.arrow)
        /**
         * This flag keeps sections without children from rotating their arrow on expand or
         * collapse.
         */
        private var hasSubSections: Boolean = false

        fun init(group: Section){
            sectionTitle.text = group.title
            if (group.itemCount > 0) {
                hasSubSections = true
                arrow.visibility = View.VISIBLE
            } else {
                arrow.visibility = View.GONE
                hasSubSections = false
            }
            // Both colour branches are set because a recycled holder may still carry the previous
            // section's colour.
            if (group.selected) {
                sectionTitle.setTextColor(Color.parseColor("#c01984"))
            } else {
                sectionTitle.setTextColor(Color.parseColor("#4e5154"))
            }
        }

        override fun expand() {
            if(hasSubSections) animateExpand()
        }

        override fun collapse() {
            if(hasSubSections) animateCollapse()
        }

        private fun animateExpand() {
            // A rotation from 360 to 180 degrees around the arrow's centre flips it over, and
            // fillAfter keeps it flipped once the 300 ms run ends.
            val rotate = RotateAnimation(360.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotate.duration = 300
            rotate.fillAfter = true
            arrow.animation = rotate
        }

        private fun animateCollapse() {
            // This reverses the expand rotation and returns the arrow to its original orientation.
            val rotate = RotateAnimation(180.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
            rotate.duration = 300
            rotate.fillAfter = true
            arrow.animation = rotate
        }

    }

    inner class SubSectionViewHolder(itemView: View) : ChildViewHolder(itemView) {
        private val container: ConstraintLayout = itemView.findViewById(R.id.container)
        private val subSectionTitle: TextView = itemView.findViewById(R.id.subSectionTitle)

        fun init(subSection: SubSection, meetingSection: Any,
                 navigateTo: (meetingSection: Any, subSection: SubSection) -> Unit){
            subSectionTitle.text = subSection.title
            // The listener is replaced on every bind, so a recycled row always navigates with its
            // current section and sub-section.
            container.setOnClickListener { navigateTo(meetingSection, subSection) }
        }
    }
}
