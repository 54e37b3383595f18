/*
 * Shows one news item taken from the launching Intent: its image, title, long-form date and HTML
 * body, with the body rendered in a WebView. A loader covers the screen until the WebView reports
 * the page finished, and then the scrollable container takes its place. Links tapped inside the
 * body go to other apps through ACTION_VIEW rather than loading in the WebView. A share button is
 * shown only when the item has a URL.
 */
package com.zentanex.g20.activities

import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import com.zentanex.g20.R
import com.zentanex.g20.lib.DateUtil
import com.zentanex.g20.lib.GlideApp
import com.zentanex.g20.lib.WebViewContentFactory
import com.zentanex.g20.model.News

class NewsDetailActivity : BaseActivity() {
    private lateinit var news: News

    override fun onCreate(savedInstanceState: Bundle?) {
        // The Intent must carry a News under the key "news". It is read before super.onCreate, and
        // getScreenName also reads it.
        news = intent.getParcelableExtra("news")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail)

        val title = getString(R.string.news_detail_title)
        initializeToolbar(title)

        // Loader
        findViewById<View>(R.id.loader).visibility = View.VISIBLE
        // The content stays hidden until onPageFinished below reveals it, so the user never sees a
        // half-rendered body.
        findViewById<ScrollView>(R.id.container).visibility = View.GONE
        findViewById<WebView>(R.id.newsWebView).webViewClient = object : WebViewClient () {
            override fun onPageFinished(view: WebView, url: String) {
                findViewById<View>(R.id.loader).visibility = View.GONE
                findViewById<ScrollView>(R.id.container).visibility = View.VISIBLE
            }

            // Devices on API 24 and above call this request-based variant; older ones call the
            // String variant below, so both carry the same logic.
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request.url.toString()))
                try {
                    startActivity(intent)
                } catch (exception: ActivityNotFoundException) {
                    // No app opens this link, such as an in-page anchor, so the tap does nothing
                }
                // Returning true means the WebView never navigates away from the loaded body,
                // whether or not another app opened the link.
                return true
            }

            override fun shouldOverrideUrlLoading (view: WebView, url: String): Boolean {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try {
                    startActivity(intent)
                } catch (exception: ActivityNotFoundException) {
                    // No app opens this link, such as an in-page anchor, so the tap does nothing
                }
                return true
            }
        }

        // The placeholder drawable shows until Glide finishes loading news.image.
        GlideApp.with(this)
            .load(news.image)
            .placeholder(R.drawable.placeholder)
            .into(findViewById<ImageView>(R.id.image))
        findViewById<TextView>(R.id.newsTitle)?.text = news.title
        findViewById<TextView>(R.id.date)?.text = DateUtil.setLongDate(news.publishedAt)
        // Loading this HTML is what eventually fires onPageFinished and swaps the loader for the
        // content.
        findViewById<WebView>(R.id.newsWebView)
            .loadDataWithBaseURL("", WebViewContentFactory.createHtml(news.body), "text/html", "UTF-8", "")

        /* share button */
        if (news.url != null) {
            findViewById<ImageButton>(R.id.shareButton).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.shareButton).setOnClickListener {
                val sendIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    // news.url is read again inside the listener, so the null check above does not
                    // carry into it; that check is what the !! relies on.
                    putExtra(Intent.EXTRA_TEXT, news.url!!)
                    type = "text/plain"
                }
                startActivity(sendIntent)
            }
        }
    }

    /**
     * Returns the base screen name, a hyphen and the news title.
     */
    override fun getScreenName(): String {
        super.getScreenName()
        return "${super.getScreenName()} - ${news.title}"
    }
}
