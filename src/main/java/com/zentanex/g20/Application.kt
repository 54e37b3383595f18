/*
 * Sets up app-wide services at process start: crash reporting with Timber logging, the Volley
 * dispatcher, preferences, default fonts, three API clients, Joda time and Remote Config defaults.
 * The clients and the preferences file name come from manifest meta-data, read through getMetaData
 * and getBooleanMetaData, so onCreate must finish before any client is used. The class also
 * reports the package version and creates a shared analytics tracker on first use.
 */
package com.zentanex.g20

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.support.multidex.MultiDexApplication

import com.crashlytics.android.Crashlytics
import com.crashlytics.android.core.CrashlyticsCore
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zentanex.g20.lib.CrashlyticsTimberTree
import com.zentanex.g20.network.ApiClient
import com.zentanex.g20.network.FlickrApiClient
import com.zentanex.g20.network.VolleyDispatcher
import com.zentanex.g20.network.YoutubeApiClient

import io.fabric.sdk.android.Fabric

import net.danlew.android.joda.JodaTimeAndroid

import timber.log.Timber

import uk.co.chrisjenx.calligraphy.CalligraphyConfig

open class Application : MultiDexApplication() {
    /**
     * lateinit, so reading any of these fields before onCreate has run throws an
     * UninitializedPropertyAccessException.
     */
    lateinit var preferences: SharedPreferences
    lateinit var apiClient: ApiClient
        /**
         * Reads and writes are synchronized on the Application instance, and only this class can
         * assign the field.
         */
        @Synchronized get
        @Synchronized private set
    lateinit var flickrApiClient: FlickrApiClient
        @Synchronized get
        @Synchronized private set
    lateinit var youtubeApiClient: YoutubeApiClient
        @Synchronized get
        @Synchronized private set

    public override fun onCreate() {
        super.onCreate()
        val crashlyticsTree = CrashlyticsTimberTree()
        // Crashlytics core is built with reporting explicitly enabled before Fabric starts.
        val core = CrashlyticsCore.Builder().disabled(false).build()
        Fabric.with(this, Crashlytics.Builder().core(core).build())
        Timber.plant(crashlyticsTree)
        VolleyDispatcher.initialize(applicationContext)
        // The file name comes from meta-data, so the same code can point at a different
        // preferences file per build.
        preferences = getSharedPreferences(getMetaData("greenpeace_preferences_file"), Context.MODE_PRIVATE)
        CalligraphyConfig.initDefault(CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Gotham-Light.otf")
                .setFontAttrId(R.attr.fontPath)
                .build())
        val baseUrl = getMetaData("apiServerBaseUrl")
        val useApi = getBooleanMetaData("useApi", true)
        // The !! throws during onCreate if apiServerBaseUrl is missing from the manifest, which
        // stops the app at startup. useApi falls back to true when the key is absent.
        apiClient = ApiClient(baseUrl!!, "API_KEY_PLACEHOLDER", "API_SECRET_PLACEHOLDER", useApi)
        val flickrApiUrl = getMetaData("flickrApiBaseUrl")
        val flickrApiKey = getMetaData("flickrApiKey")
        // Like the base URL above, a missing Flickr or YouTube meta-data key fails here through
        // !!.
        flickrApiClient = FlickrApiClient(flickrApiUrl!!, flickrApiKey!!)
        val youtubeApiUrl = getMetaData("youtubeApiBaseUrl")
        val youTubeChannelId = getMetaData("youTubeChannelId")
        youtubeApiClient = YoutubeApiClient(youtubeApiUrl!!, youTubeChannelId!!)

        JodaTimeAndroid.init(this)

        val defaults = HashMap<String, Any>(1)
        // The one-entry map gives Remote Config a default for android_version: a JSON string with
        // version, versionCode, priority and dialog texts. This default applies whenever no
        // fetched value is active.
        defaults.put("android_version", "{ \"version\":\"1.0.0\", \"versionCode\":1, \"priority\":\"0\", \"title\":\"Actualizar Aplicación\", \"message\":\"Hay una nueva versión de AppG20Ar. ¿Querés actualizarla?\", \"description\":\"descripción\", \"cancel\":\"AHORA NO\", \"accept\":\"ACTUALIZAR\" }")
        FirebaseRemoteConfig.getInstance().setDefaults(defaults)
    }

    fun getMetaData(key: String): String? {
        try {
            val info: ApplicationInfo
            info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            // metaData is null when the manifest declares no meta-data, so data.getString throws a
            // NullPointerException. That exception is caught below, and the method returns null.
            val data = info.metaData
            return data.getString(key)
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.e("Failed to load meta-data, NameNotFound: ${e.message}")
        } catch (e: NullPointerException) {
            Timber.e("Failed to load meta-data, NullPointer: ${e.message}")

        }

        return null
    }

    fun getBooleanMetaData(key: String, defaultValue: Boolean): Boolean {
        var result = defaultValue

        try {
            val info: ApplicationInfo
            info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            val data = info.metaData
            // getBoolean returns defaultValue when the key is absent. Any caught exception also
            // leaves result at defaultValue.
            result = data.getBoolean(key, defaultValue)
        } catch (e: PackageManager.NameNotFoundException) {
        } catch (e: NullPointerException) {
        }

        return result
    }

    val versionCode: Int
        get() {
            // 0 is returned when the package lookup fails.
            var versionCode = 0

            try {
                versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
            } catch (e: PackageManager.NameNotFoundException) {
            }

            return versionCode
        }

    fun getVersionName(): String {
        // "1.0" is returned when the package lookup fails.
        var versionName = "1.0"

        try {
            versionName = packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
        }

        return versionName
    }

    // Created lazily on first access and cached
    @get:Synchronized
    var defaultTracker: Tracker? = null

        get() {
            // The synchronized getter stops two threads from both seeing null and creating two
            // trackers. A missing tracker id is passed as null.
            if (field == null) {
                val analytics = GoogleAnalytics.getInstance(this)
                field = analytics.newTracker(getMetaData("google_analytics_tracker_id"))
            }

            return field
        }
        private set
}
