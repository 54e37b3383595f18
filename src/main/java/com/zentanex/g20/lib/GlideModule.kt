/*
 * Annotated AppGlideModule that lets Glide's annotation processor generate the app's Glide API.
 */
package com.zentanex.g20.lib

import com.bumptech.glide.module.AppGlideModule

@com.bumptech.glide.annotation.GlideModule
class GlideModule : AppGlideModule()
