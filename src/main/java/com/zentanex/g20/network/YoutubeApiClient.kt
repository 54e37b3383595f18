package com.zentanex.g20.network

import com.android.volley.Request
import com.android.volley.ServerError
import com.android.volley.toolbox.RequestFuture
import com.zentanex.g20.model.YoutubeVideo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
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
        // As FlickrApiClient, a 404 becomes ApiNotFoundError.
        return Single.defer(DoRequestCallable(requestBuilder)).cast(JSONObject::class.java)
                .onErrorResumeNext { e: Throwable ->
                    Single.error(if (e is ServerError && e.networkResponse.statusCode == 404) ApiNotFoundError(e) else e)
                }
                .subscribeOn(Schedulers.io())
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
