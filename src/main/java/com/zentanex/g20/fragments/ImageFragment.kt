/*
 * Shows a single image whose URL comes from the "imageUrl" argument. The image is loaded with a
 * placeholder and center-cropped into the provinceImage view.
 */
package com.zentanex.g20.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zentanex.g20.R
import com.zentanex.g20.lib.GlideApp

class ImageFragment : BaseFragment() {
    /**
     * Set in onCreate, before onCreateView hands it to Glide.
     */
    private var imageUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imageUrl = arguments.getString("imageUrl")
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_image, container, false)

        GlideApp.with(activity)
                .load(imageUrl)
                .placeholder(R.drawable.placeholder)
                .centerCrop()
                .into(view.findViewById<ImageView>(R.id.provinceImage))


        return view
    }


    /**
     * Calls the base version but discards its result and returns an empty name.
     */
    override fun getScreenName(): String {
        super.getScreenName()
        return ""
    }
}
