package com.zentanex.g20.network

import io.reactivex.Single
import io.reactivex.functions.Function

import org.json.JSONObject

/**
 * Ignores the incoming result and executes the wrapped request
 */
@Suppress("UNCHECKED_CAST")
internal class ExecuteAuthorizedRequestFunction<T>(private val requestFunction: () -> Single<T>) : Function<JSONObject, Single<T>> {

    /**
     * The incoming JSONObject is discarded; the wrapped request is built only when apply runs.
     */
    override fun apply(result: JSONObject): Single<T> {
        return requestFunction()
    }
}
