package com.zentanex.g20.model

/**
 * Drawer entry: name picks the screen MenuAdapter opens, title is the text shown.
 */
class MenuItem(val name: String, val title: String)
