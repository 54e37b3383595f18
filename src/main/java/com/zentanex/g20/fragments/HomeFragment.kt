/*
 * Builds the home screen, which shows featured news in a paged view with dot indicators, a grid of
 * Flickr photos and a list of YouTube video thumbnails. onCreateView hides every section behind a
 * loader and calls loadHomeData. That method starts three requests, and the success handler of
 * each one fills its own view. The three are zipped, so showViews runs only after all of them
 * succeed, and a failure opens a retry dialog that calls loadHomeData again. numberItems and dots
 * are shared by addDots, selectDot and the page listener. numberItems must be set before addDots
 * runs.
 */
package com.zentanex.g20.fragments

import android.os.Bundle
import android.util.Log
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zentanex.g20.R
import com.zentanex.g20.activities.MainActivity
import com.zentanex.g20.adapters.FeaturedNewsAdapter
import com.zentanex.g20.adapters.FlickrPhotosAdapter
import com.zentanex.g20.adapters.ThumbnailVideoAdapter
import com.zentanex.g20.dialogs.FlickrPhotoDialog
import com.zentanex.g20.lib.ClickListener
import com.zentanex.g20.lib.HeightWrappingViewPager
import com.zentanex.g20.model.FlickrPhoto
import com.zentanex.g20.model.YoutubeVideo
import com.zentanex.g20.network.results.FlickrPhotosApiResult
import com.zentanex.g20.network.results.NewsApiResult

import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer

class HomeFragment : BaseFragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var loader: View
    /**
     * Stays null until the first addDots call, so selectDot uses safe calls and changes nothing
     * before any news has loaded.
     */
    private var dots: ArrayList<ImageView>? = null
    /**
     * Assigned in the Flickr success handler before the grid adapter is attached, so
     * photoClickListener can only read it after it is set.
     */
    private lateinit var flickrPhotos: ArrayList<FlickrPhoto>
    /**
     * Holds the number of featured news items, which is also the number of dots that addDots
     * creates and that selectDot loops over.
     */
    private var numberItems: Int = 0
    private lateinit var recyclerViewVideos: RecyclerView
    private lateinit var shadow: View
    private lateinit var headerLinks: RelativeLayout
    private lateinit var headerPhotos: RelativeLayout
    private lateinit var headerVideos: RelativeLayout
    private lateinit var newsViewPager: HeightWrappingViewPager
    private lateinit var allNews: TextView
    private lateinit var allPhotos: TextView
    private lateinit var allVideos: TextView
    private lateinit var dotsLayout: LinearLayout
    /**
     * Only page selection is handled, so the highlighted dot follows the page the user settles on.
     */
    private var viewListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            selectDot(position)
        }

    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the view this method
        // returns.
        val view = inflater!!.inflate(R.layout.fragment_home, container, false)

        // The toolbar title belongs to the hosting activity's layout, not to the fragment's own
        // view.
        val toolbarTitle = activity!!.findViewById<TextView>(R.id.toolbarTitle)
        toolbarTitle.text = getString(R.string.home_title)

        loader = view.findViewById(R.id.loader)
        headerLinks = view.findViewById(R.id.headerLinks)
        headerPhotos = view.findViewById(R.id.headerPhotos)
        headerVideos = view.findViewById(R.id.headerVideo)
        newsViewPager = view.findViewById(R.id.newsViewPager)
        allNews = view.findViewById(R.id.allNews)
        allPhotos = view.findViewById(R.id.allPhotos)
        allVideos = view.findViewById(R.id.allVideos)
        dotsLayout = view.findViewById(R.id.dotsLayout)
        shadow = view.findViewById(R.id.shadow)
        recyclerView = view.findViewById(R.id.recyclerViewPhotos)
        recyclerViewVideos = view.findViewById(R.id.recyclerViewVideos)
        recyclerViewVideos.layoutManager = LinearLayoutManager(activity)
        // The grid's layout manager is set later, in the Flickr success handler, together with its
        // adapter.
        recyclerView.isNestedScrollingEnabled = false

        // Show only the loader until all home data has arrived
        loader.visibility = View.VISIBLE
        newsViewPager.visibility = View.GONE
        shadow.visibility = View.GONE
        dotsLayout.visibility = View.GONE
        headerLinks.visibility = View.GONE
        headerPhotos.visibility = View.GONE
        headerVideos.visibility = View.GONE
        recyclerView.visibility = View.GONE
        recyclerViewVideos.visibility = View.GONE

        newsViewPager.addOnPageChangeListener(viewListener)
        newsViewPager.setOnClickListener { Log.d("test", "test") }

        allNews.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each "all" link requires the fragment to be hosted by MainActivity, since this
                // cast throws otherwise.
                val mainActivity = activity as MainActivity
                mainActivity.changeFragment(NewsListFragment())
            }
        })
        allPhotos.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mainActivity = activity as MainActivity
                mainActivity.changeFragment(PhotosFragment())
            }
        })
        allVideos.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val mainActivity = activity as MainActivity
                mainActivity.changeFragment(VideosFragment())
            }
        })

        // Called last because its success handlers write into the views bound above.
        loadHomeData()

        return view
    }

    private fun addDots() {
        dots = ArrayList()
        // A retry adds the dots again, so those of the earlier load go first.
        dotsLayout.removeAllViews()

        // Creates one dot per news item with an 11-pixel right margin. For example, 4 news items
        // give 4 dots, with dot 0 highlighted by the selectDot call below.
        for (i in 0 until numberItems) {
            val dot = ImageView(activity)
            // Every dot starts with the selected drawable, and selectDot(0) then resets all but
            // the first to the normal one.
            dot.setImageDrawable(ContextCompat.getDrawable(activity!!, R.drawable.view_pager_news_selected))
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(0, 0, 11, 0)
            dotsLayout.addView(dot, params)
            dots!!.add(dot)
        }

        // With no news items, no dots are created and the selection call is skipped.
        if (!dots!!.isEmpty()) {
            selectDot(0)
        }
    }

    /**
     * The position is a ViewPager page index. Exactly one dot, the one at position, gets the selected drawable
     * and all others get the normal one.
     */
    private fun selectDot(position: Int) {
        // This loop is bounded by numberItems, which addDots also used to build dots, so both hold
        // the same count.
        for (i in 0 until numberItems) {
            val drawableId = if (i == position) R.drawable.view_pager_news_selected else R.drawable.view_pager_news_items
            val drawable = ContextCompat.getDrawable(activity!!, drawableId)
            dots?.get(i)?.setImageDrawable(drawable)
        }
    }

    private val photoClickListener = object : ClickListener {
        override fun onPositionClicked(position: Int) {
            // Passes the whole photo list along with the tapped index. For example, tapping the
            // third tile passes position 2.
            val flickrPhotoDialog = FlickrPhotoDialog(context!!, flickrPhotos, position)
            flickrPhotoDialog.show()
        }
    }

    /**
     * Reverses the hiding done in onCreateView. It is called only when all three requests have
     * succeeded.
     */
    private fun showViews() {
        loader.visibility = View.GONE
        shadow.visibility = View.VISIBLE
        dotsLayout.visibility = View.VISIBLE
        headerLinks.visibility = View.VISIBLE
        headerPhotos.visibility = View.VISIBLE
        headerVideos.visibility = View.VISIBLE
        newsViewPager.visibility = View.VISIBLE
        recyclerView.visibility = View.VISIBLE
        recyclerViewVideos.visibility = View.VISIBLE
    }

    fun loadHomeData() {
        // Sets numberItems before calling addDots, because addDots and selectDot both loop up to
        // that count.
        val singleFeaturedNews: Single<NewsApiResult> = apiClient.getFeaturedNews().doOnSuccess(object : Consumer<NewsApiResult> {
            override fun accept(newsApiResult: NewsApiResult) {
                numberItems = newsApiResult.news.size
                newsViewPager.adapter = FeaturedNewsAdapter(newsApiResult.news, fragmentManager)
                addDots()
            }
        })
        // Asks for 6 photos. With 3 columns in the grid, six results fill two rows.
        val singleFlickrPhotos: Single<FlickrPhotosApiResult> = flickrApiClient.getFlickrPhotos(6).doOnSuccess(object : Consumer<FlickrPhotosApiResult> {
            override fun accept(flickrPhotosApiResult: FlickrPhotosApiResult) {
                flickrPhotos = flickrPhotosApiResult.flickrPhotos
                val flickrPhotosAdapter = FlickrPhotosAdapter(context!!, flickrPhotos, photoClickListener)
                recyclerView.adapter = flickrPhotosAdapter

                val gridLayoutManager = GridLayoutManager(context, 3, RecyclerView.VERTICAL, false)
                recyclerView.layoutManager = gridLayoutManager
            }
        })
        // Asks for 3 videos, which are shown in a vertical list using the home-specific item
        // layout.
        val singleVideos: Single<ArrayList<YoutubeVideo>> = youtubeApiClient.getVideos(3).doOnSuccess(object : Consumer<ArrayList<YoutubeVideo>> {
            override fun accept(videos: ArrayList<YoutubeVideo>) {
                val thumbnailVideoAdapter = ThumbnailVideoAdapter(videos, context!!, baseActivity, R.layout.item_thumbnail_home_video)
                recyclerViewVideos.adapter = thumbnailVideoAdapter
            }
        })
        // Waits for all three requests before showing the content
        val singleCombine = singleFeaturedNews.zipWith(singleFlickrPhotos.zipWith(singleVideos,
                BiFunction<FlickrPhotosApiResult, ArrayList<YoutubeVideo>, Boolean> { _, _ -> true }),
                BiFunction<NewsApiResult, Any, Boolean> { _, _ -> true })

        // The combined value is ignored, since success only reveals the views. The subscription is
        // added to viewSubscriptions. If any one of the three requests fails, the zip fails and
        // the error lambda runs.
        viewSubscriptions.add(singleCombine.subscribe(
                { showViews() },
                {
                    // Retrying calls loadHomeData, which builds all three requests again, so the
                    // ones that already succeeded are requested again too and refill their views.
                    baseActivity.getApiErrorDialogWithRetry(it, { loadHomeData() }).show()
                }
        ))

    }

}
