/*
 * Turns a YouTube API JSON response into `YoutubeVideo` objects. `parseVideos` walks the "items"
 * array and passes each entry to `parseVideo`, which reads the snippet's publish date, video id,
 * thumbnails and title. A missing id, thumbnails or title throws `JSONException` out of both
 * methods.
 */
package com.zentanex.g20.network

import com.zentanex.g20.model.YoutubeVideo

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import org.json.JSONException
import org.json.JSONObject

object YouTubeApiResultParser {
    @Throws(ParseException::class, JSONException::class)
    fun parseVideos(json: JSONObject): ArrayList<YoutubeVideo> {
        val videosList = ArrayList<YoutubeVideo>()
        val result = json.getJSONArray("items")
        val length = result.length()
        for (i in 0 until length) {
            val jsonObject = result.getJSONObject(i)
            videosList.add(parseVideo(jsonObject))
        }
        return videosList
    }

    @Throws(ParseException::class, JSONException::class)
    fun parseVideo(videoJson: JSONObject): YoutubeVideo {
        // A new formatter is made on each call, since `SimpleDateFormat` is not thread-safe. The
        // pattern needs milliseconds, as in "2020-01-02T03:04:05.000Z". A value without them
        // throws `ParseException`, which the catch below does not handle.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        // Falls back to the epoch when the publish date is missing
        var publishedAt = Date(0)
        try {
            val publishedAtString = videoJson.getJSONObject("snippet")
                .getString("publishedAt")
            publishedAt = dateFormat.parse(publishedAtString)
        } catch (e: JSONException) {
            print(e)
        }
        val videoId = videoJson.getJSONObject("snippet")
            .getJSONObject("resourceId")
            .getString("videoId")
        // `getString` returns the thumbnails JSON object as its text form.
        val thumbnails = videoJson.getJSONObject("snippet")
            .getString("thumbnails")
        val title = videoJson.getJSONObject("snippet")
            .getString("title")
        return YoutubeVideo(videoId, thumbnails, title, publishedAt)
    }
}
