package com.zentanex.g20.network

import com.zentanex.g20.model.PressMeeting

import io.reactivex.functions.Function

import org.json.JSONObject

/**
 * Parses a single press meeting from a JSONObject
 */
internal object PressMeetingParser : Function<JSONObject, PressMeeting> {

    /**
     * Delegates to ApiResultFactory; any parse exception becomes the chain's error.
     */
    override fun apply(result: JSONObject): PressMeeting{
        return ApiResultFactory.parsePressMeeting(result)
    }
}
