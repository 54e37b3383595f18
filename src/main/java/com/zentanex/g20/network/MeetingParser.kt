/*
 * Stateless Rx mapping step that turns a JSON response into one Meeting by delegating to
 * ApiResultFactory.parseMeeting.
 */
package com.zentanex.g20.network

import com.zentanex.g20.model.Meeting

import io.reactivex.functions.Function

import org.json.JSONObject

/**
 * Parses a single meeting from JSONObject
 */
internal object MeetingParser : Function<JSONObject, Meeting> {

    override fun apply(result: JSONObject): Meeting {
        return ApiResultFactory.parseMeeting(result)
    }
}
