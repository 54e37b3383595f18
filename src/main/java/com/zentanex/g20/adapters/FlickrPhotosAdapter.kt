/*
 * Shows photos in a RecyclerView as either a grid or a list, with one layout for all rows at a
 * time. A single flag picks the view type and toggleItemViewType flips it; grid is the default.
 * Each type has its own view holder. Each holder keeps the bound photo, loads its image with Glide
 * and reports clicks by adapter position to a listener it holds only weakly. The list holder shows
 * the small image first and then loads the medium one over it.
 */
package com.zentanex.g20.adapters

import android.content.Context
import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.zentanex.g20.R
import com.zentanex.g20.lib.ClickListener
import com.zentanex.g20.lib.GlideApp
import com.zentanex.g20.model.FlickrPhoto
import java.lang.ref.WeakReference
import java.util.ArrayList

class FlickrPhotosAdapter(var context: Context, var flickrPhotos: ArrayList<FlickrPhoto>, private val listener: ClickListener
) :
    RecyclerView.Adapter<FlickrPhotosAdapter.ViewHolder>() {

    /**
     * False means grid rows and true means list rows; getItemViewType reads it for every position.
     */
    private var isSwitchView: Boolean = false
    private var LIST_ITEM = 0
    private val GRID_ITEM = 1

    //INFLAR LA LAYOUT Y PASAR VIEW (ITEM) A VIEWHOLDER
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlickrPhotosAdapter.ViewHolder {
        var v: View
        var viewHolder: FlickrPhotosAdapter.ViewHolder
        // Only the two values that getItemViewType returns can reach this point, and any other
        // value throws.
        if(viewType == GRID_ITEM) {
            v = LayoutInflater.from(context).inflate(R.layout.item_flickr_photo, parent, false)
            viewHolder = GridViewHolder(v, listener, context)
        } else if (viewType == LIST_ITEM) {
            v = LayoutInflater.from(context).inflate(R.layout.item_list_flickr_photo, parent, false)
            viewHolder = ListViewHolder(v, listener, context)
        } else {
            throw RuntimeException("Invalid viewType: " + viewType)
        }
        return viewHolder

    }

    //ENLAZAR EL ITEM CON SU VIEW
    override fun onBindViewHolder(holder: FlickrPhotosAdapter.ViewHolder, position: Int) {
        holder.bindItems(flickrPhotos[position])
    }

    //CANTIDAD DE ITEMS
    override fun getItemCount(): Int {
        return flickrPhotos.size
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends only on the flag and not on the position, so all rows share one layout
        // at a time.
        return if(isSwitchView) LIST_ITEM else GRID_ITEM
    }

    /**
     * Reads the backing list directly, so a position outside 0 until size throws
     * IndexOutOfBoundsException.
     */
    fun getItem(position: Int):FlickrPhoto {
        return flickrPhotos[position]
    }

    /**
     * Only flips the flag and returns the new value, where true means list. Rows already laid out
     * keep their old type until the adapter is told that its data changed.
     */
    fun toggleItemViewType(): Boolean {
        isSwitchView = !isSwitchView
        return isSwitchView
    }

    //VIEW HOLDER - LIST ITEM
    class ListViewHolder(itemView: View, listener: ClickListener, private val context: Context
    ) : ViewHolder(itemView), View.OnClickListener {

        /**
         * Held weakly so the holder does not keep the listener alive; once the listener is
         * collected, clicks are dropped without any error.
         */
        private var listenerRef: WeakReference<ClickListener>? = null
        internal lateinit var item: FlickrPhoto
        private val image: ImageView = itemView.findViewById(R.id.image)
        private val title: TextView = itemView.findViewById(R.id.titleTextView)
        private val shareButton: ImageButton = itemView.findViewById(R.id.flickrShareButton)
        private var target: SimpleTarget<Bitmap>? = null

        init{
            listenerRef = WeakReference(listener)
            // In list rows only the share button reports clicks, not the whole row.
            shareButton.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // For a row that is being removed, adapterPosition is RecyclerView.NO_POSITION (-1),
            // and that value is passed on unchanged.
            listenerRef?.get()?.onPositionClicked(adapterPosition)
        }

        //AGREGAR [LOS] DATOS
        override fun bindItems(item: FlickrPhoto) {
            this.item = item
            title.text = item.title

            // Load and display photo. The loads of the item this row showed before are cancelled
            // first, so a late one cannot put that item's photo in the row.
            Glide.with(context).clear(target)
            Glide.with(context).clear(image)
            // SIZE_ORIGINAL keeps the small image at its source size instead of scaling it to the
            // view.
            val target = object : SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                override fun onResourceReady(resource: Bitmap, glideAnimation: Transition<in Bitmap>) {

                    // Show the small image, then replace it with the medium one
                    image.setImageBitmap(resource)
                    // This second load targets the ImageView itself, so clearing the view on the
                    // next bind cancels it.
                    Glide.with(context)
                        .asBitmap()
                        .load(item.imageMediumUrl)
                        .into(image)
                }
            }
            // Kept so that the next bind can clear this load before it starts its own.
            this.target = target
            GlideApp.with(context)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .load(item.imageSmallUrl)
                .placeholder(R.drawable.placeholder)
                .centerCrop()
                .into(target)


        }
    }

    //VIEWHOLDER - GRID_ITEM
    class GridViewHolder(itemView: View, listener: ClickListener, context: Context
    ) : ViewHolder(itemView), View.OnClickListener {

        private var listenerRef: WeakReference<ClickListener>? = null
        internal lateinit var item:FlickrPhoto
        private val image:ImageView = itemView.findViewById(R.id.image)

        init{
            listenerRef = WeakReference(listener)
            // Grid rows report clicks on the whole item.
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            listenerRef?.get()?.onPositionClicked(adapterPosition)
        }

        //AGREGAR [LOS] DATOS
        override fun bindItems(item: FlickrPhoto) {
            this.item = item

            //Carga y muestra la foto
            GlideApp
                .with(itemView.context)
                .load(item.imageSmallUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.placeholder)
                .centerCrop()
                .into(image)
        }
    }

    //VHolder
    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bindItems(item: FlickrPhoto)
    }

}
