/*
 * Stateless Rx mapping step that turns a JSON response into an Institutional object by delegating
 * to ApiResultFactory.parseInstitutionalContents.
 */
package com.zentanex.g20.network

import com.zentanex.g20.model.Institutional

import io.reactivex.functions.Function

import org.json.JSONObject

/**
 * Parses institutional contents from a JSONObject
 */
internal object InstitutionalContentsParser : Function<JSONObject, Institutional> {

    override fun apply(result: JSONObject): Institutional{
        return ApiResultFactory.parseInstitutionalContents(result)
    }
}
