package com.zentanex.g20.network

/**
 * Produced when the API connection fails
 */
class ApiConnectionError(cause: Throwable? = null) : Exception(cause)
