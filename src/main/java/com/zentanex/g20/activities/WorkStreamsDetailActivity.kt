/*
 * Shows one work stream's detail text as HTML in a WebView and puts its title in the toolbar. The
 * WorkStreams object comes in as the "workStreams" parcelable extra. A loader stays visible and
 * the scroll container stays hidden until the WebView reports that the page has finished. Every
 * link tapped in the content goes out as an ACTION_VIEW intent.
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
import android.widget.ScrollView
import com.zentanex.g20.R
import com.zentanex.g20.lib.WebViewContentFactory
import com.zentanex.g20.model.WorkStreams

class WorkStreamsDetailActivity : BaseActivity() {
    private lateinit var workStreamsInfo: WorkStreams

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so the lateinit field is set before any base-class
        // setup runs. Reading the field before it is assigned throws
        // UninitializedPropertyAccessException.
        workStreamsInfo =  intent.getParcelableExtra("workStreams")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_work_streams_detail)

        // Line breaks are removed so the title fits on one toolbar line, e.g. "Finance\nTrack"
        // becomes "FinanceTrack".
        initializeToolbar(workStreamsInfo.title.replace("\n", ""))

        findViewById<View>(R.id.loader).visibility = View.VISIBLE;
        findViewById<ScrollView>(R.id.container).visibility = View.GONE

        findViewById<WebView>(R.id.workStreamsWebView).webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                findViewById<View>(R.id.loader).visibility = View.GONE
                findViewById<ScrollView>(R.id.container).visibility = View.VISIBLE
            }

            // Links in the content are opened outside the WebView
            @TargetApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request.url.toString()));
                try {
                    startActivity(intent)
                } catch (exception: ActivityNotFoundException) {
                    // No app opens this link, such as an in-page anchor, so the tap does nothing
                }
                // Returning true stops the WebView from loading the URL itself, whether or not an
                // app took the intent.
                return true;
            }

            // Older WebView versions call this String overload instead of the request one, and it
            // behaves the same way.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent)
                } catch (exception: ActivityNotFoundException) {
                    // No app opens this link, such as an in-page anchor, so the tap does nothing
                }
                return true;
            }
        }

        findViewById<WebView>(R.id.workStreamsWebView)
                .loadDataWithBaseURL("", WebViewContentFactory.createHtml( workStreamsInfo.detail), "text/html", "UTF-8", "")
    }

    override fun getScreenName(): String {
        // The base result is discarded, and the name is built from the title, e.g.
        // "InstitutionalWorkStreamDetail - Finance Track".
        super.getScreenName();
        return "InstitutionalWorkStreamDetail - " + workStreamsInfo.title;
    }

}
