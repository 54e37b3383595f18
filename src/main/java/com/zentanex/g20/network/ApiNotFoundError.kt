package com.zentanex.g20.network

/**
 * Signals that a requested API resource was not found
 */
class ApiNotFoundError(cause: Throwable? = null) : Exception(cause)
