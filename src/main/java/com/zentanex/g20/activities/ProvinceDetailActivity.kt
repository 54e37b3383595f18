/*
 * Shows one province from the launching Intent. It has two tabs, a WebView of the province
 * information and a fact sheet, plus a media slider with page dots and an optional share button.
 * The slider and tabs stay hidden behind a loader until the information fragment reports its
 * WebView loaded. At most LIMIT_DOTS dots are drawn. onPageSelected and selectDot keep exactly one
 * dot highlighted. playingVideo is the video fragment's callback, and it hides the dots during
 * playback; the next page change shows them again.
 */
package com.zentanex.g20.activities

import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import com.zentanex.g20.R
import com.zentanex.g20.adapters.SectionsPagerAdapter
import com.zentanex.g20.adapters.SliderAdapter
import com.zentanex.g20.fragments.FactSheetFragment
import com.zentanex.g20.fragments.WebViewFragment
import com.zentanex.g20.fragments.YouTubePlayerFragment
import com.zentanex.g20.model.Province

import kotlin.math.min

class ProvinceDetailActivity : BaseActivity(), YouTubePlayerFragment.OnVideoListener {
    /**
     * Cap on dots drawn under the slider. A slider with 8 media still gets 5 dots, and every page
     * from index 5 onward lights the last one.
     */
    private val LIMIT_DOTS = 5

    lateinit var province: Province
    /**
     * Stays null until addDots fills it; selectDot's safe calls make it a no-op before then.
     */
    private var dots: List<ImageView>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        province = intent.getParcelableExtra("province")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_province_detail)
        initializeToolbar(province.name)

        // TabLayout Stuff
        val sectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager)
        val provinceInformation = WebViewFragment.withContent(province.information)
        val factSheetFragment = FactSheetFragment()

        val informationTitle = getString(R.string.provinces_information_tab_title)
        sectionsPagerAdapter.addFragment(provinceInformation, informationTitle)
        val factSheetTitle = getString(R.string.provinces_fact_sheet_tab_title)
        sectionsPagerAdapter.addFragment(factSheetFragment, factSheetTitle)

        findViewById<ViewPager>(R.id.viewPager).adapter = sectionsPagerAdapter

        // setupWithViewPager builds the tabs from the adapter's page titles, so the adapter must
        // be set first, as it is above.
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.viewPager))


        // Loader
        findViewById<ConstraintLayout>(R.id.sliderContainer).visibility = View.GONE
        findViewById<TabLayout>(R.id.tabLayout).visibility = View.GONE
        findViewById<View>(R.id.loader).visibility = View.VISIBLE
        // The listener is registered before the fragment loads; if the WebView never reports
        // loaded, the loader stays up.
        provinceInformation.setOnWebViewLoadedListener {
            findViewById<ConstraintLayout>(R.id.sliderContainer).visibility = View.VISIBLE
            findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE
            findViewById<View>(R.id.loader).visibility = View.GONE
        }

        /* share button */
        if (province.url != null) {
            findViewById<ImageButton>(R.id.shareButton).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.shareButton).setOnClickListener {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, province.url!!)
                    type = "text/plain"
                }
                startActivity(sendIntent)
            }
        }

        findViewById<ViewPager>(R.id.sliderViewPager).apply {
            adapter = SliderAdapter(province.mediaList, supportFragmentManager)
        }

        // A limit equal to the media count keeps every slide created while the user swipes,
        // instead of rebuilding distant pages.
        findViewById<ViewPager>(R.id.sliderViewPager).offscreenPageLimit = province.mediaList.size
        // viewListener is declared below but is a property, so it is initialised at construction
        // and is ready here.
        findViewById<ViewPager>(R.id.sliderViewPager).addOnPageChangeListener(viewListener)
        addDots()
    }

    private var viewListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        // With 8 media, page 6 selects dot min(8, 5) - 1 = 4, the last dot, and page 2 selects dot
        // 2.
        override fun onPageSelected(position: Int) {
            if (position >= LIMIT_DOTS)
                selectDot(min(province.mediaList.size,LIMIT_DOTS) - 1)
            else
                selectDot(position)

            // This also restores dots hidden by playingVideo(true), so swiping away from a playing
            // video brings them back.
            if (findViewById<LinearLayout>(R.id.dotsLayout).visibility == View.GONE)
                findViewById<LinearLayout>(R.id.dotsLayout).visibility = View.VISIBLE
        }
    }

    private fun addDots() {
        dots = ArrayList<ImageView>()
        // One dot per media item up to the cap. For example, 3 media give 3 dots, and an empty
        // list gives none.
        for (i in 0 until min(province.mediaList.size,LIMIT_DOTS)) {
            val dot = ImageView(this)
            // Each dot starts with the selected drawable, and selectDot(0) below resets all but
            // the first.
            dot.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.view_pager_item_selected))
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The right margin of 11 is in pixels, as setMargins takes raw pixels.
            params.setMargins(0, 0, 11, 0)
            findViewById<LinearLayout>(R.id.dotsLayout).addView(dot, params)
            (dots as ArrayList<ImageView>).add(dot)
        }
        // With no media there are no dots, so nothing is selected.
        if (!(dots as ArrayList<ImageView>).isEmpty())
            selectDot(0)
    }


    private fun selectDot(position: Int) {
        // Uses the same bound as addDots, so i always indexes an existing dot. A position outside
        // that range leaves every dot unselected.
        for (i in 0 until min(province.mediaList.size,LIMIT_DOTS)) {
            val drawableId = if (i == position) R.drawable.view_pager_item_selected else R.drawable.view_pager_item
            val drawable = ContextCompat.getDrawable(this, drawableId)
            dots?.get(i)?.setImageDrawable(drawable)
        }
    }

    override fun getScreenName(): String {
        return "${super.getScreenName()} - ${province.name}"
    }

    /**
     * Video fragments call this when playback starts or stops, so the dots do not sit over a
     * playing video.
     */
    override fun playingVideo(playing: Boolean) {
        if (playing)
            findViewById<LinearLayout>(R.id.dotsLayout).visibility = View.GONE
        else
            findViewById<LinearLayout>(R.id.dotsLayout).visibility = View.VISIBLE
    }
}
