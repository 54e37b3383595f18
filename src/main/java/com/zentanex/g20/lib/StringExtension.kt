/*
 * Counts null, empty, and the literal text "null" as empty.
 */
package com.zentanex.g20.lib

fun CharSequence?.isNullOrEmpty(): Boolean = this == null || this.isEmpty() || this == "null"
