/*
 * Serves as a common open base type, so one list can hold both image and video entries.
 */
package com.zentanex.g20.model

open class ProvinceMedia
