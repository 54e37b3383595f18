/*
 * Orders provinces ascending by name, delegating to the name value's compareTo.
 */
package com.zentanex.g20.network

import com.zentanex.g20.model.Province
import java.util.Comparator

object ProvinceNameComparator : Comparator<Province> {
    override fun compare(item1: Province, item2: Province): Int {
        return item1.name.compareTo(item2.name)
    }
}
