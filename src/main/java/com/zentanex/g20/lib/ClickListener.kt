/*
 * Callback contract that reports a click as an integer position.
 */
package com.zentanex.g20.lib

interface ClickListener {
    fun onPositionClicked(position: Int)
}
