package com.zentanex.g20.fragments

import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zentanex.g20.R
import com.zentanex.g20.lib.WebViewContentFactory

/**
 * Renders HTML content, or loads a URL, in a WebView. With showLoader the page stays hidden behind
 * a loader until it has loaded.
 */
class WebViewFragment : Fragment() {
    companion object {
        fun withContent(content: String) : WebViewFragment {
            val args = Bundle()
            args.putString("content", content)
            args.putString("type", "content")
            val fragment = WebViewFragment()
            fragment.arguments = args
            return fragment
        }

        fun withUrl(url: String) : WebViewFragment {
            val args = Bundle()
            args.putString("url", url)
            args.putString("type", "url")
            val fragment = WebViewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Kept in the arguments, so a fragment recreated from its saved state still shows the loader.
     */
    var showLoader: Boolean
        get() = arguments!!.getBoolean("showLoader")
        set(value) = arguments!!.putBoolean("showLoader", value)

    private var onWebViewLoaded: (() -> Unit)? = null

    fun setOnWebViewLoadedListener(listener: () -> Unit) {
        onWebViewLoaded = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_web_view, container, false)
        val myWebView = view.findViewById<WebView>(R.id.webView)
        val loader = view.findViewById<View>(R.id.webViewLoader)
        val isUrl = arguments!!.getString("type") == "url"
        if (showLoader) {
            myWebView.visibility = View.INVISIBLE
            loader.visibility = View.VISIBLE
        } else {
            loader.visibility = View.GONE
        }

        myWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                myWebView.visibility = View.VISIBLE
                loader.visibility = View.GONE
                onWebViewLoaded?.invoke()
            }

            // Links in HTML content open in an external app; a loaded URL navigates by itself.
            @TargetApi(android.os.Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                return shouldOverrideUrlLoading(view, request.url.toString())
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (isUrl) return false
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (exception: ActivityNotFoundException) {
                    // No app opens this link, such as an in-page anchor, so the tap does nothing
                }
                return true
            }
        }
        myWebView.settings.javaScriptEnabled = true
        if (isUrl) {
            myWebView.loadUrl(arguments!!.getString("url"))
        } else {
            myWebView.loadDataWithBaseURL("",
                WebViewContentFactory.createHtml(arguments!!.getString("content")),
                "text/html",
                "UTF-8",
                "")
        }
        return view
    }
}
