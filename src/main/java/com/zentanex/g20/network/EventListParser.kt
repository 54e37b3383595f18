package com.zentanex.g20.network

import com.zentanex.g20.model.Event

import io.reactivex.functions.Function

import org.json.JSONObject

/**
 * Parses a a list of events from a JSONObject
 */
internal object EventListParser : Function<JSONObject, ArrayList<Event>> {

    /**
     * Delegates to ApiResultFactory; any parse exception becomes the chain's error.
     */
    override fun apply(result: JSONObject): ArrayList<Event> {
        return ApiResultFactory.parseEventList(result)
    }
}
