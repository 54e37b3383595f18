/*
 * Adapts Volley's BaseHttpStack to OkHttp. Each Volley request becomes one blocking OkHttp call on
 * a copy of the client whose connect, read and write timeouts all equal that request's timeout.
 * The OkHttp response is then handed back as Volley's HttpResponse: status, headers, body length
 * and an open body stream.
 */
package com.zentanex.g20.network

import com.android.volley.Header
import com.android.volley.Request
import com.android.volley.toolbox.BaseHttpStack
import com.android.volley.toolbox.HttpResponse

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody

import java.util.concurrent.TimeUnit

/**
 * Volley HTTP stack that sends each request through OkHttp 3, with the request's own timeout.
 */
class OkHttp3Stack(private val client: OkHttpClient = OkHttpClient()) : BaseHttpStack() {

    /**
     * Volley's own headers are set first and additionalHeaders second, so header() lets an
     * additional header replace a request header of the same name.
     */
    override fun executeRequest(request: Request<*>, additionalHeaders: Map<String, String>): HttpResponse {
        val timeoutMs = request.timeoutMs.toLong()
        // newBuilder() shares the base client's connection pool and dispatcher, so only the three
        // timeouts differ per call.
        val callClient = client.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build()
        val builder = okhttp3.Request.Builder().url(request.url)
        request.headers.forEach { (name, value) -> builder.header(name, value) }
        additionalHeaders.forEach { (name, value) -> builder.header(name, value) }
        // Only POST, PUT and DELETE keep their verb; every other Volley method value is sent as
        // GET.
        val method = when (request.method) {
            Request.Method.POST -> "POST"
            Request.Method.PUT -> "PUT"
            Request.Method.DELETE -> "DELETE"
            else -> "GET"
        }
        // GET carries no body; the others send Volley's body, or an empty one.
        val body = if (method == "GET") null
                else RequestBody.create(MediaType.parse(request.bodyContentType), request.body ?: ByteArray(0))
        // execute() blocks until the response headers arrive; an IOException here propagates to
        // Volley's caller.
        val response = callClient.newCall(builder.method(method, body).build()).execute()
        val headers = response.headers()
        val responseBody = response.body()!!
        // OkHttp reports -1 when the length is unknown, which is passed on as -1; a 1234-byte body
        // gives 1234. The body stream is left open for Volley to read.
        return HttpResponse(response.code(), (0 until headers.size()).map { Header(headers.name(it), headers.value(it)) },
                responseBody.contentLength().toInt(), responseBody.byteStream())
    }
}
