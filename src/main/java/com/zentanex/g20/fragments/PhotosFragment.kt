/*
 * Shows a gallery of Flickr photos from flickrApiClient, switchable between a three-column grid
 * and a one-column list. onCreateView binds the views and starts getPhotos, and onActivityCreated
 * wires the toolbar's switch button. The success callback sets flickrPhotos and adapter, installs
 * the grid and reveals the "view more" link. Taps go through photoClickListener, which acts on the
 * adapter's current view type, and onToggleViewClick flips that type and swaps layout manager and
 * icon to match.
 */
package com.zentanex.g20.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import com.zentanex.g20.R
import com.zentanex.g20.adapters.FlickrPhotosAdapter
import com.zentanex.g20.dialogs.FlickrPhotoDialog
import com.zentanex.g20.lib.ClickListener
import com.zentanex.g20.lib.Navigator
import com.zentanex.g20.model.FlickrPhoto

class PhotosFragment : BaseFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var scrollContainer: NestedScrollView
    private lateinit var switchViewButton: ImageButton
    /**
     * Set only on a successful load, so any use before that throws.
     */
    private lateinit var flickrPhotos: ArrayList<FlickrPhoto>
    private lateinit var adapter: FlickrPhotosAdapter
    private lateinit var gridManager: GridLayoutManager
    private lateinit var viewMoreLink: TextView

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater!!.inflate(R.layout.fragment_photos, container, false)

        val toolbarTitle = activity.findViewById<TextView>(R.id.toolbarTitle)
        toolbarTitle.text = getString(R.string.home_photos)

        recyclerView = rootView.findViewById(R.id.recyclerViewPhotos)
        viewMoreLink = rootView.findViewById(R.id.viewMoreLink)
        scrollContainer = rootView.findViewById(R.id.scrollContainer)
        // The list sits inside scrollContainer, so the outer NestedScrollView does the scrolling
        // rather than the RecyclerView.
        recyclerView.isNestedScrollingEnabled = false

        // Kept as a field so onToggleViewClick can restore the same three-column vertical grid
        // after list mode.
        gridManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)

        // Stays hidden until getPhotos succeeds, which makes it VISIBLE.
        viewMoreLink.visibility = View.INVISIBLE
        val spannableText = SpannableString(viewMoreLink.text)
        // Underlines the whole label, from index 0 to its length.
        spannableText.setSpan(UnderlineSpan(), 0, spannableText.length, 0)
        viewMoreLink.text = spannableText
        viewMoreLink.setOnClickListener {
            Navigator.navigateToUrl("https://www.flickr.com/photos/g20argentina", activity)
        }

        getPhotos()

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Found in the shared toolbar, not in this fragment's layout; onToggleViewClick later
        // changes this button's icon.
        switchViewButton = baseActivity.toolbar.findViewById(R.id.switchView)
        switchViewButton.setImageResource(R.drawable.flickr_list_view_icon)
        switchViewButton.visibility = View.VISIBLE
        switchViewButton.setOnClickListener { onToggleViewClick() }
    }

    @SuppressLint("CheckResult")
    fun getPhotos() {
        // Asks for 300 photos and registers the subscription in viewSubscriptions. On error, the
        // retry dialog runs getPhotos again.
        viewSubscriptions.add(flickrApiClient.getFlickrPhotos(300).subscribe({ result ->
            view.findViewById<View>(R.id.loader).visibility = View.GONE
            flickrPhotos = result.flickrPhotos
            // The adapter exists only from here on, which is why onToggleViewClick checks
            // isInitialized.
            adapter = FlickrPhotosAdapter(context, flickrPhotos, photoClickListener)
            recyclerView.adapter = adapter
            recyclerView.layoutManager = gridManager
            viewMoreLink.visibility = View.VISIBLE
        }, { error ->
            baseActivity.getApiErrorDialogWithRetry(error, { getPhotos() }).show()
        }))
    }

    override fun getScreenName(): String {
        super.getScreenName()
        return ""
    }

    private val photoClickListener = object : ClickListener {
        override fun onPositionClicked(position: Int) {
            // With view type 1 the tapped photo opens in FlickrPhotoDialog along with the whole
            // list. Any other type sends a plain-text link to the photo's page, built from its id,
            // through ACTION_SEND.
            if (adapter.getItemViewType(position) == 1) {
                FlickrPhotoDialog(context, flickrPhotos, position).show()
            } else {
                run {
                    val sharePhotoIntent = Intent(Intent.ACTION_SEND)
                    sharePhotoIntent.type = "text/plain"
                    val imageLink = "https://www.flickr.com/photos/g20argentina/${flickrPhotos[position].id}/in/album-72157668132345979/"
                    sharePhotoIntent.putExtra(Intent.EXTRA_TEXT, imageLink)
                    ContextCompat.startActivity(context, sharePhotoIntent, null)
                }
            }
        }
    }

    private fun onToggleViewClick() {
        // Until the photos have loaded there is no adapter, and nothing to switch.
        if (!::adapter.isInitialized) return
        // Flips the adapter's item type; a true result means list mode, so the linear manager and
        // grid icon are used.
        val compact = adapter.toggleItemViewType()
        // Jumps back to the top so the new layout starts from its first row.
        scrollContainer.scrollTo(0, 0)
        if (compact) {
            recyclerView.layoutManager = LinearLayoutManager(context)
            switchViewButton.setImageResource(R.drawable.flickr_grid_view_icon)
        } else {
            recyclerView.layoutManager = gridManager
            switchViewButton.setImageResource(R.drawable.flickr_list_view_icon)
        }

        /* Redraw the first item after toggling the item view */
        adapter.notifyItemChanged(0)
    }
}
