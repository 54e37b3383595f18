/*
 * Stateless Rx mapping step that turns a JSON response into a NewsApiResult; it makes the same
 * ApiResultFactory.parseNewsList call as FeaturedNewsParser.
 */
package com.zentanex.g20.network

import com.zentanex.g20.network.results.NewsApiResult

import io.reactivex.functions.Function

import org.json.JSONObject

/**
 * Parses news results from a JSONObject
 */
internal object NewsParser : Function<JSONObject, NewsApiResult> {

    override fun apply(result: JSONObject): NewsApiResult {
        return ApiResultFactory.parseNewsList(result)
    }
}
