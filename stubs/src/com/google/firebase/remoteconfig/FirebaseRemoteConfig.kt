// Stand-in for Firebase Remote Config (only AndroidX versions are served): the values "on the
// server" are `serverValues`, which a run sets as one would on the console. `fetch` copies them
// and `activateFetched` makes that copy the one `getString` reads; until then the defaults apply.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

import java.io.IOException
import java.util.Collections

class FirebaseRemoteConfig private constructor() {
    private var defaults: Map<String, Any> = emptyMap()
    private var fetched: Map<String, String>? = null
    private var active: Map<String, String> = emptyMap()

    @Synchronized
    fun setDefaults(defaults: Map<String, Any>) {
        this.defaults = HashMap(defaults)
    }

    /** The cache expiration is accepted but every call reads the server again. */
    @Synchronized
    fun fetch(cacheExpirationSeconds: Long): Task<Void> {
        if (!serverReachable) {
            return Tasks.forException(IOException("Remote Config server not reachable"))
        }
        fetched = HashMap(serverValues)
        return Tasks.forResult<Void>(null)
    }

    /** Returns false when there was nothing fetched since the last activation. */
    @Synchronized
    fun activateFetched(): Boolean {
        val values = fetched ?: return false
        active = values
        fetched = null
        return true
    }

    @Synchronized
    fun getString(key: String): String = active[key] ?: defaults[key]?.toString() ?: ""

    companion object {
        /** The values the console holds; a run sets them. */
        val serverValues: MutableMap<String, String> = Collections.synchronizedMap(HashMap())
        /** False makes `fetch` fail as it does without a connection. */
        @Volatile
        var serverReachable = true

        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
