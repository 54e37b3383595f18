/*
 * Volley request that decodes the response body as a JSONObject and passes it to a single
 * listener. parseNetworkResponse runs first: it decodes the bytes with the charset named in the
 * response headers, builds the object and attaches cache headers. Any decoding or JSON failure
 * becomes a ParseError, which Volley routes to the error listener instead of deliverResponse.
 */
package com.zentanex.g20.network

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

open class JsonRequest(
        method: Int,
        url: String,
        private val headers: Map<String, String>?,
        private val listener: Response.Listener<JSONObject>,
        errorListener: Response.ErrorListener) : Request<JSONObject>(method, url, errorListener) {

    /**
     * A null header map falls back to Volley's default headers.
     */
    override fun getHeaders(): Map<String, String> = headers ?: super.getHeaders()

    override fun deliverResponse(response: JSONObject) {
        listener.onResponse(response)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
        try {
            val jsonString = String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers)))
            try {
                return Response.success(JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response))
            } catch (exception: JSONException) {
                // The raw body is logged only when it is not valid JSON.
                Timber.d(jsonString)
                return Response.error(ParseError(exception))
            }
        } catch (e: UnsupportedEncodingException) {
            return Response.error(ParseError(e))
        } catch (e: IOException) {
            return Response.error(ParseError(e))
        }
    }
}
