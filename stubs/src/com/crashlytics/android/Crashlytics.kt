// Stand-in for Crashlytics (not served in a support-library-era form): keeps the custom keys and
// the logged exceptions in memory where a run can read them, instead of sending them. Nothing is
// kept until Fabric has been started with an enabled Crashlytics kit.
package com.crashlytics.android

import com.crashlytics.android.core.CrashlyticsCore

import io.fabric.sdk.android.Fabric

import java.util.Collections

class Crashlytics private constructor(val core: CrashlyticsCore) {

    class Builder {
        private var core = CrashlyticsCore.Builder().build()

        fun core(core: CrashlyticsCore): Builder {
            this.core = core
            return this
        }

        fun build(): Crashlytics = Crashlytics(core)
    }

    companion object {
        /** Latest value of every key set, by key. */
        val keys: MutableMap<String, Any?> = Collections.synchronizedMap(LinkedHashMap())
        /** Every exception reported, oldest first. */
        val loggedExceptions: MutableList<Throwable> = Collections.synchronizedList(ArrayList())

        private val isReporting: Boolean
            get() = Fabric.getKit(Crashlytics::class.java)?.core?.disabled == false

        @JvmStatic
        fun setInt(key: String, value: Int) {
            if (isReporting) keys[key] = value
        }

        @JvmStatic
        fun setString(key: String, value: String?) {
            if (isReporting) keys[key] = value
        }

        @JvmStatic
        fun logException(throwable: Throwable) {
            if (isReporting) loggedExceptions.add(throwable)
        }
    }
}
