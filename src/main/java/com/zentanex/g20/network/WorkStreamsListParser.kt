package com.zentanex.g20.network

import com.zentanex.g20.model.WorkStreams

import io.reactivex.functions.Function

import org.json.JSONObject

/**
 * Parses a a list of WorkStreams from a JSONObject
 */
internal object WorkStreamsListParser : Function<JSONObject, ArrayList<WorkStreams>> {

    /**
     * Delegates to ApiResultFactory; any parse exception becomes the chain's error signal.
     */
    override fun apply(result: JSONObject): ArrayList<WorkStreams> {
        return ApiResultFactory.parseInstitutionalWorkStreamList(result)
    }
}
