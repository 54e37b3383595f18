// Stand-in for Google Analytics HitBuilders: builds screen-view and event hits as plain maps.
package com.google.android.gms.analytics

object HitBuilders {
    /**
     * These readable keys stand where the real HitBuilders use Measurement Protocol keys such as
     * &t and &ec.
     */
    const val HIT_TYPE = "hitType"
    const val TRACKING_ID = "trackingId"
    const val SCREEN_NAME = "screenName"
    const val CATEGORY = "category"
    const val ACTION = "action"
    const val LABEL = "label"
    const val VALUE = "value"

    class ScreenViewBuilder {
        fun build(): Map<String, String> = mapOf(HIT_TYPE to "screenview")
    }

    class EventBuilder {
        private val params = linkedMapOf(HIT_TYPE to "event")

        fun setCategory(category: String?): EventBuilder = put(CATEGORY, category)

        fun setAction(action: String?): EventBuilder = put(ACTION, action)

        fun setLabel(label: String?): EventBuilder = put(LABEL, label)

        fun setValue(value: Long): EventBuilder = put(VALUE, value.toString())

        fun build(): Map<String, String> = LinkedHashMap(params)

        private fun put(key: String, value: String?): EventBuilder {
            if (value != null) params[key] = value
            return this
        }
    }
}
