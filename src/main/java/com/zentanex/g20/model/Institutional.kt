package com.zentanex.g20.model

/**
 * HTML bodies of the institutional tabs.
 */
class Institutional(
    val about: String,
    val activities: String,
    val g20Info: String
)
