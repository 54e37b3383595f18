package com.zentanex.g20.lib

import com.bumptech.glide.module.AppGlideModule

/**
 * Adds no configuration; all AppGlideModule defaults apply.
 */
class GlideModule : AppGlideModule()
