/*
 * A generic ArrayAdapter for spinners that turns each item into text with itemTextBuilder and puts
 * it in the row's R.id.text view. Separate layouts can be given for the closed view and the
 * dropdown, and there is an optional leading empty entry. When emptyText is set, the count grows
 * by one and every item position shifts by one. For example, items [A, B] with emptyText "Any"
 * give a count of 3, and position 2 shows B.
 */
package com.zentanex.g20.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.zentanex.g20.R

import java.util.ArrayList

class SpinnerAdapter<T>(
        context: Context,
        private val items: ArrayList<T>,
        private val itemTextBuilder: (T) -> String,
        private val emptyText: String? = null,
        private val itemViewResource: Int? = null,
        private val dropdownItemViewResource: Int? = null
) : ArrayAdapter<T>(context, R.layout.spinner_item, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
            getView(position, convertView, parent, itemViewResource ?: R.layout.spinner_item)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup) =
            getView(position, convertView, parent, dropdownItemViewResource ?: R.layout.spinner_dropdown_item)

    /**
     * let yields size + 1 only when emptyText is non-null; otherwise the elvis operator falls back
     * to the plain size.
     */
    override fun getCount() = emptyText
            ?.let { items.size + 1 } ?: items.size

    // With an empty text the first position is the empty entry
    override fun getItem(i: Int) =
            if (emptyText != null) (if (i == 0) null else items[i - 1]) else items[i]

    private fun getView(position: Int, convertView: View?, parent: ViewGroup, itemResource: Int): View {
        // A given convertView is reused as is; otherwise the chosen layout is inflated. That
        // layout must contain a TextView with id text, or the cast fails.
        val row: View = convertView ?: LayoutInflater.from(parent.context)
                .inflate(itemResource, parent, false)
        val text = row.findViewById<View>(R.id.text) as TextView
        if (position == 0 && emptyText != null) {
            text.text = emptyText
        } else {
            text.text = itemTextBuilder(items[if (emptyText != null) position - 1 else position])
        }
        return row
    }

}
