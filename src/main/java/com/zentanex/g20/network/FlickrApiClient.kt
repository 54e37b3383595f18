/*
 * Fetches a photo listing from a Flickr-style REST endpoint through Volley and hands it back as an
 * RxJava Single. getFlickrPhotos fills a parameter map. getRequest adds the fixed user and
 * photoset ids, method, key and format, then builds the GET URL. doRequest queues a JsonRequest on
 * VolleyDispatcher and blocks on its RequestFuture. The blocking runs on the IO scheduler and
 * results arrive on the main thread, while failures are unwrapped and mapped to ApiConnectionError
 * or ApiNotFoundError.
 */
package com.zentanex.g20.network

import android.os.Looper
import android.os.NetworkOnMainThreadException
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.Request
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.android.volley.toolbox.RequestFuture
import com.zentanex.g20.network.results.FlickrPhotosApiResult
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.Exceptions
import io.reactivex.schedulers.Schedulers
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.concurrent.ExecutionException
import org.json.JSONObject
import timber.log.Timber

class FlickrApiClient(private val serverUrl: String, private val apiKey: String) {

    private fun getRequest(action: String, params: HashMap<String, Any?>? = null): Single<JSONObject> {
        return doRequest { future ->
            params!!["user_id"] = "000000000@N00"
            params["photoset_id"] = "72157668132345979"
            params["method"] = action
            params["api_key"] = apiKey
            params["format"] = "json"
            params["nojsoncallback"] = 1
            // Values are joined as given without URL encoding, and the HashMap's iteration order
            // decides the order of the query parameters.
            val url = serverUrl + getQueryParamsString(params)
            // The logged URL leaves out the API key
            Timber.d("Executing GET request " + serverUrl + getQueryParamsString(params - "api_key"))

            return@doRequest JsonRequest(Request.Method.GET, url, null, future, future)
        }
    }

    private fun doRequest(requestBuilder: (future: RequestFuture<JSONObject>) -> JsonRequest): Single<JSONObject> {
        // defer builds a fresh future and request on each subscription, so subscribing again
        // repeats the network call.
        return Single.defer<JSONObject> {
            try {
                val future = RequestFuture.newFuture<JSONObject>()

                val request = requestBuilder(future)
                VolleyDispatcher.addToQueue(request)

                // future.get() below blocks, so running this on the main looper is refused with
                // NetworkOnMainThreadException.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    throw NetworkOnMainThreadException()
                }

                // Blocks with no timeout until Volley completes the future, which serves as both
                // the success and the error listener.
                return@defer Single.just<JSONObject>(future.get())
            } catch (ex: Exception) {
                // Fatal errors are rethrown, and every other exception becomes a Single.error.
                Exceptions.throwIfFatal(ex)
                var e: Throwable = ex
                // future.get() wraps the Volley failure in ExecutionException, so its cause is
                // what gets classified below.
                if (ex is ExecutionException) {
                    if (ex.cause != null)
                        e = ex.cause!!
                }
                if (e is VolleyError && e.networkResponse != null && e.networkResponse.data != null) {
                    try {
                        Timber.d("Status:" + e.networkResponse.statusCode)
                        Timber.d(String(e.networkResponse.data, Charset.forName("UTF-8")))
                    } catch (ignore: UnsupportedEncodingException) {
                    }

                }

                if (e is NetworkError || e is NoConnectionError || e is TimeoutError) {
                    e = ApiConnectionError(e)
                }

                // A 404 from the server becomes ApiNotFoundError, and other server statuses pass
                // through unchanged.
                if (e is ServerError && e.networkResponse.statusCode == 404) {
                    e = ApiNotFoundError(e)
                }

                Timber.e(e)
                return@defer Single.error<JSONObject>(e)
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * Example: {media=photos, per_page=20} gives "?media=photos&per_page=20", while a null or
     * empty map gives an empty string.
     */
    private fun getQueryParamsString(params: Map<String, Any?>?): String {
        if (params == null || params.isEmpty())
            return ""
        val sb = StringBuilder()
        for ((key, value) in params) {
            if (sb.isEmpty()) {
                sb.append("?")
            } else {
                sb.append("&")
            }
            sb.append("$key=$value")
        }
        return sb.toString()
    }

    fun getFlickrPhotos(maxResults: Int): Single<FlickrPhotosApiResult> {
        val params = HashMap<String, Any?>()
        params["media"] = "photos"
        params["extras"] = "url_sq, url_t, url_s, url_m, url_o"
        params["per_page"] = maxResults

        return getRequest("flickr.photosets.getPhotos", params)
                .map { result -> ApiResultFactory.parseFlickrPhotos(result) }
    }
}
