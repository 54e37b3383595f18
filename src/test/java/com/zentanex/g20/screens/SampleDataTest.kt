/*
 * Sets the manifest's useApi flag to false through the package manager shadow, then calls
 * Application.onCreate again before fetching apiClient. Each ApiClient call is then checked
 * against its sample answer. No stub server runs during this test.
 */
package com.zentanex.g20.screens

import android.content.pm.PackageManager
import com.zentanex.g20.Application
import com.zentanex.g20.TestServer
import com.zentanex.g20.waitFor
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** With the manifest's `useApi` false every ApiClient call answers its sample data, no server needed. */
@RunWith(RobolectricTestRunner::class)
class SampleDataTest {

    /**
     * Unlike the shared await helper, this one keeps the value's type. A failure is rethrown
     * through Result, so an error fails the test instead of being returned. It passes 3000 to
     * waitFor as its limit.
     */
    private fun <T> Single<T>.await(): T {
        var result: Result<T>? = null
        subscribe({ result = Result.success(it) }, { result = Result.failure(it) })
        waitFor(3000) { result != null }
        return result!!.getOrThrow()
    }

    @Test
    fun everyCallAnswersSampleDataWithoutAServer() {
        // The server is stopped first, so no answer here can come from it.
        TestServer.stop()
        val app = RuntimeEnvironment.getApplication() as Application
        // The metaData bundle of the package info held by the shadow is edited in place before
        // onCreate runs again.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData.putBoolean("useApi", false)
        app.onCreate()
        val api = app.apiClient

        assertEquals("Río Negro", api.getProvinces().await().first().name)
        val sherpa = api.getEvents("Sherpa").await()
        // At least one event must come back, and every one of them must carry exactly the category
        // that was asked for.
        assertTrue(sherpa.isNotEmpty() && sherpa.all { it.category == "Sherpa" })
        assertEquals("ASDA23468324asdasdhh8865", api.getMeeting("any").await().code)
        assertEquals("ASDA23468324asdasdhh8865", api.getPressMeeting("any").await().code)
        assertTrue(api.getNews(0, 10).await().news.isNotEmpty())
        assertTrue(api.getFeaturedNews().await().news.isNotEmpty())
        assertTrue(api.getInstitutionalContents().await().about.isNotEmpty())
        assertEquals("FINANCE", api.getInstitutionalWorkStreams().await().first().title)
    }
}
