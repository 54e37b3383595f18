/*
 * Builds a POST request for DoRequestCallable: given a RequestFuture, it joins the client's server
 * URL, the path and the query-parameter string, and returns a PostRequest tied to that future.
 */
package com.zentanex.g20.network

import com.android.volley.Request
import com.android.volley.toolbox.RequestFuture

import org.json.JSONObject

import timber.log.Timber

/**
 * Helper class for constructing post requests
 */
internal class PostRequestBuilder(private val client: ApiClient,
                                  private val sendAccessToken: Boolean,
                                  private val path: String,
                                  private val queryParams: Map<String,String>?,
                                  val postParams: Map<String,String>?
) : (RequestFuture<JSONObject>) -> PostRequest {
    override fun invoke(future: RequestFuture<JSONObject>): PostRequest {
        // A bearer Authorization header is built only when requested and the client holds a token.
        val headers: Map<String,String>?
        if (sendAccessToken && client.accessToken != null) {
            headers = mutableMapOf("Authorization" to "Bearer ${client.accessToken!!}")
        } else {
            headers = null
        }
        val url = "${client.serverUrl}$path${client.getQueryParamsString(queryParams)}"
        Timber.d("Executing POST request $url")
        // The future is passed as both listener and error listener, so its get() returns or fails
        // with this request's outcome.
        return PostRequest(this, url, headers, future, Request.Method.POST, headers, future, future)
    }

}
