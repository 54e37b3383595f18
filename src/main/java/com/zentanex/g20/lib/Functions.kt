/*
 * Returns a new, unconfigured Moshi.Builder for callers to add adapters to.
 */
package com.zentanex.g20.lib

import com.squareup.moshi.Moshi

fun createMoshiBuilder(): Moshi.Builder = Moshi.Builder()
