/*
 * Stateless Rx mapping step that turns a JSON response into a NewsApiResult by delegating to
 * ApiResultFactory.parseNewsList.
 */
package com.zentanex.g20.network

import com.zentanex.g20.network.results.NewsApiResult

import io.reactivex.functions.Function

import org.json.JSONObject

/**
 * Parses news results from a JSONObject
 */
internal object FeaturedNewsParser : Function<JSONObject, NewsApiResult> {

    override fun apply(result: JSONObject): NewsApiResult {
        return ApiResultFactory.parseNewsList(result)
    }
}
