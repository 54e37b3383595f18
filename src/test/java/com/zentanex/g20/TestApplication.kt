package com.zentanex.g20

import com.zentanex.g20.network.VolleyDispatcher

/**
 * Robolectric runs this instead of [Application] (its Test* naming rule). Robolectric creates a new
 * Application for every test in one class loader, so the queue that the last one made is dropped
 * before the app's own onCreate runs again.
 */
class TestApplication : Application() {
    override fun onCreate() {
        VolleyDispatcher::class.java.getDeclaredField("requestQueue").apply { isAccessible = true }.set(VolleyDispatcher, null)
        super.onCreate()
    }
}
