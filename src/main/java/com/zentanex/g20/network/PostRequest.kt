/*
 * Volley POST request whose form body is read from the owning PostRequestBuilder rather than from
 * the constructor's params.
 */
package com.zentanex.g20.network

import com.android.volley.Response
import com.android.volley.toolbox.RequestFuture

import org.json.JSONObject

class PostRequest internal constructor(private val builder: PostRequestBuilder,
                   private val url: String,
                   private val headers: Map<String, String>?,
                   private val future: RequestFuture<JSONObject>,
                   method: Int,
                   params: Map<String, String>?,
                   listener: Response.Listener<JSONObject>,
                   errorListener: Response.ErrorListener
)
    : JsonRequest(method, url, params, listener, errorListener) {

    /**
     * Volley calls this to build the request body, so the body always carries the builder's
     * postParams.
     */
    override fun getParams(): Map<String, String>? {
        return builder.postParams
    }
}
