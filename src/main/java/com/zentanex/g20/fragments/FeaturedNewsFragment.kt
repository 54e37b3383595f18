/*
 * Shows one news item from the fragment arguments as a tappable card with its long-form date,
 * title and image, plus a share button. onCreate reads the item under the "news" key before
 * onCreateView binds the views, so the arguments must hold a parcelable News there. Tapping the
 * card opens the detail screen through Navigator. The share button passes the item's url to
 * whatever app handles plain text.
 */
package com.zentanex.g20.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zentanex.g20.R
import com.zentanex.g20.lib.DateUtil
import com.zentanex.g20.lib.GlideApp
import com.zentanex.g20.lib.Navigator
import com.zentanex.g20.model.News

class FeaturedNewsFragment : BaseFragment(), View.OnClickListener {

    private lateinit var date: TextView
    private lateinit var title: TextView
    private lateinit var image: ImageView
    private lateinit var containerFeatured: LinearLayout
    private lateinit var shareButton: ImageView

    private lateinit var news: News

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        news = arguments.getParcelable("news")
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_featured_news, container, false)

        date = view.findViewById(R.id.date)
        title = view.findViewById(R.id.title)
        image = view.findViewById(R.id.image)
        containerFeatured = view.findViewById(R.id.containerFeatured)
        shareButton = view.findViewById(R.id.shareButton)

        date.text = DateUtil.setLongDate(news.publishedAt)
        title.text = news.title
        // Glide shows the placeholder until the image arrives and ties the load to the activity's
        // lifecycle.
        GlideApp.with(activity)
                .load(news.image)
                .placeholder(R.drawable.placeholder)
                .into(image)

        containerFeatured.setOnClickListener(this)

        // No chooser or target is set, so the system resolves ACTION_SEND with text/plain;
        // news.url!! throws if the item has no url.
        shareButton.setOnClickListener {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_TEXT, news.url!!)
            activity.startActivity(sendIntent)
        }

        return view
    }

    override fun onClick(v: View?) {
        Navigator.navigateToNewsDetail(news, activity)
    }

    /**
     * Calls the base version but discards its result and returns an empty name.
     */
    override fun getScreenName(): String {
        super.getScreenName()
        return ""
    }

}
