package com.zentanex.g20.adapters

import android.content.Context
import android.graphics.Bitmap
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.zentanex.g20.R
import com.zentanex.g20.lib.GlideApp
import com.zentanex.g20.model.FlickrPhoto
import java.util.ArrayList

class ImagePagerAdapter(var context: Context, private var flickrPhotos: ArrayList<FlickrPhoto>?): PagerAdapter() {

    private var layoutInflater: LayoutInflater

    init {
        this.layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    //cuántas vistas hay
    override fun getCount(): Int {
        // A null list counts as zero pages, so no page is created.
        return if(flickrPhotos != null)
            flickrPhotos!!.size
        else 0
    }

    //determinar si la clave del objecto devuelto por instantiateItem (position, ViewGroup) está asociado a la view
    override fun isViewFromObject(view: View, obj: Any):Boolean {
        // The cast expects the page root to be a RelativeLayout; any other object throws
        // ClassCastException instead of returning false.
        return view == obj as RelativeLayout
    }

    //crear una página para una position dada
    override fun instantiateItem(viewGroup: ViewGroup, position: Int): View {
        //index is the position
        //inflate custom layout
        val photoView = layoutInflater.inflate(R.layout.image_viewpager_layout, viewGroup, false)
        //find imageviews
        val flickrImage = photoView.findViewById<ImageView>(R.id.flickrImage)

        //setting image to imageview
        val target = object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            // flickrPhotos is read again when the small image arrives, not when the request
            // starts, so the entry at position must still exist then.
            override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>) {

                // Show the small image, then replace it with the medium one
                flickrImage.setImageBitmap(resource)

                Glide.with(context)
                    .asBitmap()
                    .load(flickrPhotos!![position].imageMediumUrl)
                    .into(flickrImage)

            }
        }
        GlideApp
            .with(context)
            .asBitmap()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .load(flickrPhotos!![position].imageSmallUrl)
            .placeholder(R.drawable.placeholder)
            .centerCrop()
            .into(target)

        //adding view to the viewpager
        viewGroup.addView(photoView)
        // This view is the key object that the pager passes back to isViewFromObject and
        // destroyItem.
        return photoView
    }

    //eliminar una página para una position dada
    override fun destroyItem(viewGroup: ViewGroup, position: Int, obj: Any) {
        // The key is the inflated page root, so it is cast back to the RelativeLayout type the
        // layout provides.
        viewGroup.removeView(obj as RelativeLayout)
    }
}
