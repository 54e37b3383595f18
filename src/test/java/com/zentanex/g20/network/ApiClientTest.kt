package com.zentanex.g20.network

import com.android.volley.VolleyError
import com.zentanex.g20.Application
import com.zentanex.g20.TestServer
import com.zentanex.g20.waitFor
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The app's own Application, as Robolectric created it for this test. */
internal fun app() = RuntimeEnvironment.getApplication() as Application

/** Subscribes as the screens do and runs the main looper until the value or the error arrives. */
internal fun Single<*>.await(): Any {
    var out: Any? = null
    subscribe({ out = it }, { out = it })
    waitFor { out != null }
    return out!!
}

/** Sets one line of the stub server's config.properties (read again on every request). */
internal fun setConfig(key: String, value: String) {
    val file = File(TestServer.data, "config.properties")
    file.writeText(file.readText().replace(Regex("(?m)^$key=.*$"), "$key=$value"))
}

/** The client's token; internal members are out of the tests' reach, which compile apart. */
private val ApiClient.token get() = ApiClient::class.java.getDeclaredField("accessToken").also { it.isAccessible = true }.get(this)

private fun ApiClient.queryString(params: Map<String, Any?>?) = ApiClient::class.java.declaredMethods
        .first { it.name.startsWith("getQueryParamsString") }.invoke(this, params)

/** Login, token lifetime, query strings and the error mapping of the network layer. */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val api get() = app().apiClient

    @Test
    fun logsInOnceAndAgainWhenTheTokenHasExpired() {
        TestServer.start()
        setConfig("tokenLifetimeSeconds", "2")
        assertTrue(api.getProvinces().await() is ArrayList<*>)
        val first = api.token!!
        setConfig("tokenLifetimeSeconds", "3600")
        Thread.sleep(2000)
        // The server refuses the expired token, so this succeeds only after a new login.
        assertTrue(api.getEvents().await() is ArrayList<*>)
        val second = api.token!!
        assertNotEquals(first, second)
        // A valid token is reused.
        assertTrue(api.getInstitutionalWorkStreams().await() is ArrayList<*>)
        assertEquals(second, api.token)
    }

    @Test
    fun wrongCredentialsFailTheCallWith401() {
        TestServer.start()
        setConfig("password", "not-the-app-s")
        val error = api.getNews(0, 10).await() as VolleyError
        assertEquals(401, error.networkResponse.statusCode)
        assertNull(api.token)
    }

    @Test
    fun queryStringKeepsOrderAndValuesAsGiven() {
        assertEquals("", api.queryString(null))
        assertEquals("", api.queryString(emptyMap()))
        // Values are already URL safe when given, so an encoded one is not encoded twice.
        assertEquals("?offset=20&limit=10&q=a%20b",
                api.queryString(linkedMapOf("offset" to 20, "limit" to 10, "q" to "a%20b")))
    }

    @Test
    fun stoppedServerGivesApiConnectionErrorInEveryClient() {
        TestServer.start()
        TestServer.stop()
        try {
            assertTrue(api.getProvinces().await() is ApiConnectionError)
            assertTrue(app().flickrApiClient.getFlickrPhotos(6).await() is ApiConnectionError)
            assertTrue(app().youtubeApiClient.getVideos(3).await() is ApiConnectionError)
        } finally {
            TestServer.start()
        }
    }

    @Test
    fun unknownCodeGives404AsTheScreensCheckIt() {
        TestServer.start()
        for (call in listOf(api.getMeeting("NO-SUCH-CODE"), api.getPressMeeting("NO-SUCH-CODE"))) {
            val error = call.await()
            assertTrue(error !is ApiConnectionError && error is VolleyError && error.networkResponse?.statusCode == 404)
        }
        setConfig("youtubePlaylistId", "UUother")
        setConfig("youtubeChannelId", "UCother")
        assertTrue(app().youtubeApiClient.getVideos(3).await() is ApiNotFoundError)
    }
}
