package com.zentanex.g20.network

import com.zentanex.g20.model.Province

import io.reactivex.functions.Function

import org.json.JSONObject

/**
 * Parses a a list of provinces from a JSONObject
 */
internal object ProvinceListParser : Function<JSONObject, ArrayList<Province>> {

    /**
     * Delegates to ApiResultFactory; any parse exception becomes the chain's error.
     */
    override fun apply(result: JSONObject): ArrayList<Province> {
        return ApiResultFactory.parseProvinceList(result)
    }
}
