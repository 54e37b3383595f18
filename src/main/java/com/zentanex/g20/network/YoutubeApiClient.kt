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
import com.zentanex.g20.model.YoutubeVideo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.exceptions.Exceptions
import io.reactivex.schedulers.Schedulers
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.concurrent.ExecutionException
import org.json.JSONObject
import timber.log.Timber

/**
 * Client for YouTube's Data API: the latest videos of one channel, read from the channel's uploads
 * playlist. Requests, threading and errors work as in FlickrApiClient.
 */
class YoutubeApiClient(private val serverUrl: String, private val channelId: String) {

    private fun getRequest(action: String, params: Map<String, Any?>): Single<JSONObject> {
        return doRequest { future ->
            val url = serverUrl + action + getQueryParamsString(params)
            Timber.d("Executing GET request $url")
            JsonRequest(Request.Method.GET, url, null, future, future)
        }
    }

    private fun doRequest(requestBuilder: (future: RequestFuture<JSONObject>) -> JsonRequest): Single<JSONObject> {
        return Single.defer<JSONObject> {
            try {
                val future = RequestFuture.newFuture<JSONObject>()
                VolleyDispatcher.addToQueue(requestBuilder(future))
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    throw NetworkOnMainThreadException()
                }
                return@defer Single.just<JSONObject>(future.get())
            } catch (ex: Exception) {
                Exceptions.throwIfFatal(ex)
                var e: Throwable = ex
                if (ex is ExecutionException && ex.cause != null) {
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
                if (e is ServerError && e.networkResponse.statusCode == 404) {
                    e = ApiNotFoundError(e)
                }
                Timber.e(e)
                return@defer Single.error<JSONObject>(e)
            }
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    private fun getQueryParamsString(params: Map<String, Any?>): String {
        return params.entries.joinToString("&", "?") { (key, value) -> "$key=$value" }
    }

    /**
     * The channel's latest videos, newest first, at most maxResults of them. A channel's uploads
     * playlist id is its id with the leading "UC" changed to "UU".
     */
    fun getVideos(maxResults: Int): Single<ArrayList<YoutubeVideo>> {
        val params = LinkedHashMap<String, Any?>()
        params["part"] = "snippet"
        params["playlistId"] = if (channelId.startsWith("UC")) "UU" + channelId.substring(2) else channelId
        params["maxResults"] = maxResults
        return getRequest("playlistItems", params)
                .map { result -> YouTubeApiResultParser.parseVideos(result) }
    }
}
