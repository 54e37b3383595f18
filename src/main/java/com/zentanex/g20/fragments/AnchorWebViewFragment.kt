/*
 * Displays app-supplied HTML content in a WebView, optionally scrolled to a named anchor, and
 * hands every tapped link to an outside app. The companion factories store the content and anchor
 * in the fragment arguments. onCreateView wraps the content through WebViewContentFactory and
 * loads it. The client's onPageFinished then swaps the loader for the page and requests the
 * scroll. The fragment must be created through a factory, since the arguments are read with !!.
 */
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

class AnchorWebViewFragment : Fragment() {
    companion object {
        fun withContent(content: String) : AnchorWebViewFragment {
            val args = Bundle()
            args.putString("content", content)
            args.putString("type", "content")
            val fragment = AnchorWebViewFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Example: withContent(html, "rules") makes the page run scrollAnchor('rules') once it has
         * loaded.
         */
        fun withContent(content: String, anchor: String) : AnchorWebViewFragment {
            val args = Bundle()
            args.putString("content", content)
            args.putString("type", "content")
            args.putString("anchor", anchor)
            val fragment = AnchorWebViewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_anchor_web_view, container, false)
        val myWebView = view.findViewById<WebView>(R.id.webView)
        val loader = view.findViewById<View>(R.id.webViewLoader)
        // The WebView stays hidden behind the loader until onPageFinished reports that the content
        // has loaded.
        myWebView.visibility = View.INVISIBLE
        loader.visibility = View.VISIBLE

        myWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                myWebView.visibility = View.VISIBLE
                loader.visibility = View.GONE
                // Scroll to the requested anchor once the page has loaded
                if (arguments!!.containsKey("anchor")) {
                    val anchor = arguments!!.getString("anchor")
                    // Calls the page script's scrollAnchor function through a javascript: URL,
                    // which only runs because JavaScript is enabled below.
                    myWebView.loadUrl("javascript:scrollAnchor('$anchor');")
                }
            }

            // Newer platform versions call this request-based overload and older ones call the
            // string overload. Both open the link with ACTION_VIEW and return true, so the WebView
            // itself never navigates away from the content.
            @TargetApi(android.os.Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(request.url.toString()))
                try {
                    startActivity(intent)
                } catch (exception: ActivityNotFoundException) {
                    // No app opens this link, such as an in-page anchor, so the tap does nothing
                }
                return true
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try {
                    startActivity(intent)
                } catch (exception: ActivityNotFoundException) {
                    // No app opens this link, such as an in-page anchor, so the tap does nothing
                }
                return true
            }
        }
        myWebView.settings.javaScriptEnabled = true
        // The HTML comes straight from the content argument, with empty base and history URLs.
        myWebView.loadDataWithBaseURL("",
            WebViewContentFactory.createHtml(arguments!!.getString("content")),
            "text/html",
            "UTF-8",
            "")
        return view
    }

}
