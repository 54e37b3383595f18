/*
 * Runs a Volley JSON request synchronously and wraps the outcome in a Single. The caller's builder
 * binds the request to a RequestFuture, the request is queued on VolleyDispatcher, and the future
 * is then awaited off the main thread. Failures do not escape call: they are unwrapped, logged and
 * returned as Single.error, with connection-type failures mapped to ApiConnectionError.
 */
package com.zentanex.g20.network

import android.os.Looper
import android.os.NetworkOnMainThreadException

import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.RequestFuture

import io.reactivex.Single
import io.reactivex.exceptions.Exceptions

import org.json.JSONObject

import timber.log.Timber

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException

/**
 *  Performs the specified network request
 */
internal class DoRequestCallable(private val requestBuilder: (RequestFuture<JSONObject>) -> JsonRequest) : Callable<Single<*>> {

    @Suppress("TooGenericExceptionCaught")
    override fun call(): Single<*> {
        try {
            val future = RequestFuture.newFuture<JSONObject>()
            val request = requestBuilder(future)
            VolleyDispatcher.addToQueue(request)
            // Blocking on the main thread would freeze the UI; the exception thrown here is caught
            // below and returned as an error Single.
            if (Looper.myLooper() == Looper.getMainLooper())
            // do not block the main thread
                throw NetworkOnMainThreadException()
            else
                return Single.just(future.get()) // blocking operation
        } catch (ex: java.lang.Exception) {
            // Rethrows fatal JVM errors rather than turning them into a Single.error.
            Exceptions.throwIfFatal(ex)
            var e: Throwable = ex
            // RequestFuture.get wraps the Volley failure in ExecutionException; unwrapping exposes
            // the VolleyError for the checks below.
            if (ex is ExecutionException && ex.cause != null) {
                e = ex.cause as Throwable
            }
            if (e is VolleyError && e.networkResponse != null && e.networkResponse.data != null) {
                try {
                    Timber.d("Status:" + e.networkResponse.statusCode)
                    Timber.d(String(e.networkResponse.data, Charset.forName("UTF-8")))
                } catch (ex2: UnsupportedEncodingException) {
                    // ignore
                }
            }
            if (e is NetworkError || e is NoConnectionError || e is TimeoutError)
                e = ApiConnectionError(e)
            Timber.e(e)
            return Single.error<Throwable>(e)
        }
    }
}
