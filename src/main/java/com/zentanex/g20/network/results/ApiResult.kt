/*
 * Abstract base with no members, extended by the calendar, photo and news result types.
 */
package com.zentanex.g20.network.results

abstract class ApiResult
