// Stand-in for Fabric (not served in a support-library-era form): keeps the kits the app starts
// it with, so that Crashlytics reports only once it has been started, as on a device.
package io.fabric.sdk.android

import android.content.Context

class Fabric private constructor(val context: Context, val kits: List<Any>) {

    companion object {
        @Volatile
        var singleton: Fabric? = null
            private set

        @JvmStatic
        fun with(context: Context, vararg kits: Any): Fabric {
            val fabric = Fabric(context.applicationContext ?: context, kits.toList())
            singleton = fabric
            return fabric
        }

        @JvmStatic
        fun <T> getKit(kitClass: Class<T>): T? = singleton?.kits?.filterIsInstance(kitClass)?.firstOrNull()
    }
}
