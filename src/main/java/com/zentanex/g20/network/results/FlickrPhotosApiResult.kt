/*
 * Holds FlickrPhoto items in an ApiResult with value-based equality and copy.
 */
package com.zentanex.g20.network.results

import com.zentanex.g20.model.FlickrPhoto

data class FlickrPhotosApiResult(val flickrPhotos: ArrayList<FlickrPhoto>): ApiResult()
