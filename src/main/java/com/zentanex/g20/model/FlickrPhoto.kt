package com.zentanex.g20.model

/**
 * A photo of the Flickr album: the small image is shown first, then replaced by the medium one.
 */
class FlickrPhoto(
    val id: String,
    val title: String,
    val imageSmallUrl: String,
    val imageMediumUrl: String
)
