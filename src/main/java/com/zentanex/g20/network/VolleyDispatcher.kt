/*
 * Keeps one process-wide Volley request queue built on an OkHttp3Stack. `initialize` must run once
 * before any `addToQueue` call, because both overloads dereference the queue with `!!` and throw
 * until then. All methods synchronize on the object.
 */
package com.zentanex.g20.network

import android.content.Context

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

object VolleyDispatcher {
    private var requestQueue: RequestQueue? = null

    @Synchronized
    fun initialize(context: Context) {
        // May only be initialized once
        if (requestQueue != null) throw IllegalStateException()

        val httpStack = OkHttp3Stack()
        requestQueue = Volley.newRequestQueue(context, httpStack)
    }

    @Synchronized
    fun <T> addToQueue(request: Request<T>, tag: String) {
        request.tag = tag
        requestQueue!!.add(request)
    }

    @Synchronized
    fun <T> addToQueue(request: Request<T>) {
        requestQueue!!.add(request)
    }

    @Synchronized
    fun cancelPendingRequests(tag: String) {
        // Before initialization this does nothing instead of throwing.
        if (requestQueue != null) {
            requestQueue!!.cancelAll(tag)
        }
    }
}
