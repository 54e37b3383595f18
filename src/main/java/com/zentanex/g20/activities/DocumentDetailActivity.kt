/*
 * Displays one document inside a WebView through an embedded online viewer, keeping a loader
 * visible until the page finishes loading.
 */
package com.zentanex.g20.activities

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zentanex.g20.R
import com.zentanex.g20.model.Document
import kotlinx.android.synthetic.main.activity_document_detail.*
import java.net.URL

class DocumentDetailActivity : BaseActivity() {

    private lateinit var document: Document

    override fun onCreate(savedInstanceState: Bundle?) {
        // A "document" extra is required; its title and url are used below.
        document = this.intent.getParcelableExtra("document")

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_detail)

        loader.visibility = View.VISIBLE
        documentView.visibility = View.INVISIBLE

        initializeToolbar(document.title)

        // Swaps the loader for the WebView each time a page finishes loading.
        documentView.webViewClient = object: WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                loader.visibility = View.GONE
                documentView.visibility = View.VISIBLE
            }
        }

        documentView.settings.javaScriptEnabled = true
        documentView.settings.builtInZoomControls = true
        documentView.settings.setSupportZoom(true)
        // URL() throws MalformedURLException when document.url is not a valid URL, which ends
        // onCreate.
        documentView.loadUrl("https://docs.google.com/gview?embedded=true&url=${URL(document.url)}")
    }

    override fun getScreenName(): String
    {
        super.getScreenName()

        return "DocumentDetail - ${document.title}"
    }
}
