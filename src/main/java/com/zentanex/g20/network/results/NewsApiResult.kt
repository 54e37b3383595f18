/*
 * Carries News items together with the count, offset and limit integers as one ApiResult value.
 */
package com.zentanex.g20.network.results

import com.zentanex.g20.model.News

data class NewsApiResult(val news: ArrayList<News>,
                         val count: Int,
                         val offset: Int,
                         val limit: Int): ApiResult()
