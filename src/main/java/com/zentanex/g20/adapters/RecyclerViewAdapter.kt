/*
 * Shows a list of WorkStreams as item_work_streams rows, each with a title, an image resource and
 * a background colour, and passes row taps to an optional ItemListener. onCreateViewHolder
 * inflates rows with the adapter's own context, and the inner ViewHolder looks up its three views
 * once. onBindViewHolder hands each item to setData, which stores it so onClick can report it
 * later. Because ViewHolder is an inner class, it reads the adapter's listener when the tap
 * happens, so assigning a new listener also affects rows already on screen.
 */
package com.zentanex.g20.adapters

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zentanex.g20.R
import com.zentanex.g20.model.WorkStreams

import java.util.ArrayList

class RecyclerViewAdapter(var context: Context, var values: ArrayList<WorkStreams>, var listener: ItemListener?) : RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.setData(values[position])
    }

    override fun getItemCount(): Int {
        return values.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context)
                .inflate(R.layout.item_work_streams, parent, false)
        return ViewHolder(view)
    }

    interface ItemListener {
        fun onItemClick(item: WorkStreams)
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {

        internal lateinit var item: WorkStreams
        var textView: TextView
        var imageView: ImageView
        var relativeLayout: RelativeLayout

        init {
            v.setOnClickListener(this)
            textView = v.findViewById(R.id.textView)
            imageView = v.findViewById(R.id.imageView)
            relativeLayout = v.findViewById(R.id.relativeLayout)
        }

        fun setData(item: WorkStreams) {
            this.item = item
            textView.text = item.title
            imageView.setImageResource(item.drawable)
            // Color.parseColor throws IllegalArgumentException when item.color is not a colour
            // string it accepts; a value such as "#FF5722" parses.
            relativeLayout.setBackgroundColor(Color.parseColor(item.color))
        }

        override fun onClick(view: View) {
            // The listener property is nullable and can be reassigned, so while it is null, taps
            // on rows do nothing.
            if (listener != null) {
                listener!!.onItemClick(item)
            }
        }
    }
}
