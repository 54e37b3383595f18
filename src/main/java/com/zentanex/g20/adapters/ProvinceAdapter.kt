package com.zentanex.g20.adapters

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zentanex.g20.R
import com.zentanex.g20.lib.GlideApp
import com.zentanex.g20.lib.Navigator
import com.zentanex.g20.model.Province

import java.util.ArrayList

/**
 * Binds each Province to an item_province row; a tap opens that province's detail through the
 * given activity.
 */
class ProvinceAdapter(private val provinceList: ArrayList<Province>, private val activity: Activity) : RecyclerView.Adapter<ProvinceAdapter.ViewHolder>() {

    /**
     * Create new views (invoked by the layout manager)
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProvinceAdapter.ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_province, parent, false)
        return ViewHolder(v, activity)
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    override fun onBindViewHolder(holder: ProvinceAdapter.ViewHolder, position: Int) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.bindItems(provinceList[position])
    }

    /**
     * Return the size of your dataset (invoked by the layout manager)
     */
    override fun getItemCount(): Int {
        return provinceList.size
    }

    /**
     * Provide a reference to the type of views that you are using
     * (custom viewholder)
     */
    class ViewHolder(itemView: View, private val activity: Activity) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private var province: Province? = null

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Relies on bindItems having run first; a tap on a holder that was never bound throws
            // on the null province.
            Navigator.navigateToProvinceDetail(province!!, activity)
        }

        fun bindItems(province: Province) {
            this.province = province
            itemView.findViewById<TextView>(R.id.name).setText(province.name)
            // Holders are recycled, so into() replaces any earlier Glide load for this ImageView
            // and shows the placeholder until the new image arrives.
            GlideApp
                    .with(itemView.context)
                    .load(province.featuredImage)
                    .placeholder(R.drawable.placeholder)
                    .centerCrop()
                    .into(itemView.findViewById<ImageView>(R.id.image))
        }
    }
}
