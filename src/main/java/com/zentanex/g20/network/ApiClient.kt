/*
 * Supplies the app's G20 content (provinces, events, meetings, press meetings, news, institutional
 * pages and work streams) as RxJava Singles. The data comes either from a JSON REST server or,
 * when useApi is false, from sample objects built in memory. On the server path, each get method
 * wraps its request in executeAuthorizedRequest, which first logs in through regenerateAccessToken
 * when no unexpired token is held. It then builds a GET with getRequest, runs it through doRequest
 * on the io scheduler and maps the resulting JSONObject with a parser object. accessToken and
 * accessTokenExpireDate are the only mutable state: regenerateAccessToken writes them and later
 * requests read the token for their Bearer header. The flatMap in executeAuthorizedRequest makes
 * sure a login succeeds before an authorized request is built.
 */
package com.zentanex.g20.network

import com.android.volley.Request
import com.android.volley.toolbox.RequestFuture
import com.zentanex.g20.R
import com.zentanex.g20.model.CalendarEvent
import com.zentanex.g20.model.Contact
import com.zentanex.g20.model.Document
import com.zentanex.g20.model.Event
import com.zentanex.g20.model.Institutional
import com.zentanex.g20.model.MapMarker
import com.zentanex.g20.model.Meeting
import com.zentanex.g20.model.News
import com.zentanex.g20.model.PartnerSchedule
import com.zentanex.g20.model.PressMeeting
import com.zentanex.g20.model.Province
import com.zentanex.g20.model.Schedule
import com.zentanex.g20.model.Vip
import com.zentanex.g20.model.WorkStreams
import com.zentanex.g20.network.results.NewsApiResult

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap

import org.json.JSONObject

import timber.log.Timber

/**
 * serverUrl is joined to each path by plain string concatenation, so a serverUrl S and the path
 * /auth/login give S/auth/login, with no slash added or removed. Only regenerateAccessToken reads
 * username and password. With useApi false, each get method returns sample data through
 * Single.just, which emits at once on the subscribing thread. Server results, by contrast, arrive
 * on the Android main thread.
 */
class ApiClient(internal val serverUrl: String, private val username: String, private val password: String, private val useApi: Boolean = true) {

    /**
     * Null until the first successful login; only regenerateAccessToken assigns it. getRequest
     * reads it when it builds the Authorization header. Being internal, it is also visible to
     * other classes in this module, such as PostRequestBuilder, which is handed this client
     * instance.
     */
    internal var accessToken: String? = null
    /**
     * A local clock time: the moment the login response was handled plus the server's expires_in
     * seconds. Together with accessToken it decides whether executeAuthorizedRequest may skip a
     * new login; null means no token has been obtained yet.
     */
    private var accessTokenExpireDate: Date? = null

    /**
     * Send information of the G20 provinces
     */
    fun getProvinces(): Single<ArrayList<Province>> {
        // Sample branch: no credentials, token or network are used, and the list comes from
        // createSampleProvinces.
        return if (!useApi) {
            Single.just(createSampleProvinces())
        } else {
            // Only a limit is sent, stored as the string "50", so the query becomes ?limit=50. No
            // offset is passed, so this asks for one page starting wherever the server begins by
            // default.
            val params = HashMap<String, String>().also {
                it["limit"] = 50.toString()
            }
            // The lambda is passed rather than its result, so the GET is built only once
            // executeAuthorizedRequest has a token. On the login path that means after doOnSuccess
            // has stored it.
            executeAuthorizedRequest {
                // ProvinceListParser is used directly as the map function, turning the JSONObject
                // emitted by doRequest into the list of provinces. A parse error surfaces as an
                // error of the returned Single.
                getRequest("/v1.0/g20/provincias", params).map(ProvinceListParser)
            }
        }
    }

    /**
     * Send information of G20 forum meetings and events
     */
    fun getEvents(filter: String? = null): Single<ArrayList<Event>> {
        // Both branches go through EventCategoryFilter, so sample data is filtered the same way as
        // server data. filter may be null.
        return if (useApi) {
            // Same authorized GET path as the other getters; the category filter is applied
            // afterwards to whichever list comes back.
            executeAuthorizedRequest {
                // No query parameters, so getQueryParamsString adds nothing and the whole event
                // list is requested.
                getRequest("/v1.0/g20/eventos").map(EventListParser)
            }
        } else {
            // Sample events go through the same EventCategoryFilter map as server data.
            Single.just(createSampleEvents())
        }.map(EventCategoryFilter(filter))
    }

    /**
     * Send information of a G20 forum meeting
     */
    fun getMeeting(code: String): Single<Meeting> {
        // Sample branch: code is ignored and the same sample meeting is returned for any value.
        return if (!useApi) {
            Single.just(createSampleMeeting())
        } else executeAuthorizedRequest {
            // code is placed into the path as given, with no escaping. The current time in
            // milliseconds is appended as a bare query string (for example
            // ...delegate/ABC?1700000000000), so each call asks for a URL that differs from
            // earlier ones and a response stored under a previous URL cannot be reused. Because
            // params is null, getQueryParamsString adds nothing after this ? sign.
            getRequest("/v1.0/g20/eventos/delegate/$code?${Date().time}").map(MeetingParser)
        }
    }

    /**
     * Send information of a G20 press meeting
     */
    fun getPressMeeting(code: String): Single<PressMeeting> {
        // Sample branch: code is ignored and the same sample press meeting is returned for any
        // value.
        return if (!useApi) {
            Single.just(createSamplePressMeeting())
        } else executeAuthorizedRequest {
            // Same pattern as getMeeting, with a different path segment and parser. The timestamp
            // query makes every request URL distinct.
            getRequest("/v1.0/g20/eventos/press/$code?${Date().time}").map(PressMeetingParser)
        }
    }

    /**
     * Send information of G20 news
     */
    fun getNews(offset: Int, itemsPerPage: Int): Single<NewsApiResult> {
        // The sample result ignores offset and itemsPerPage, so every page request returns the
        // same five sample items.
        return if (!useApi) {
            Single.just(createSampleNews())
        } else {
            // Values are Ints and are rendered by the string template in getQueryParamsString. For
            // example, offset 20 and itemsPerPage 10 give ?offset=20&limit=10. HashMap does not
            // fix the iteration order, so the two pairs may also appear the other way round.
            val params = HashMap<String, Any>().also {
                it["offset"] = offset
                it["limit"] = itemsPerPage
            }
            // The page is mapped by NewsParser into a NewsApiResult. Its paging fields come from
            // the parser, not from offset or itemsPerPage.
            executeAuthorizedRequest {
                getRequest("/v1.0/g20/noticias", params).map(NewsParser)
            }
        }
    }

    /**
     * Send information of G20 featured news
     */
    fun getFeaturedNews(): Single<NewsApiResult> {
        // Sample mode returns the same result as getNews, so featured and regular news are
        // identical without the server.
        return if (!useApi) {
            Single.just(createSampleNews())
        } else {
            executeAuthorizedRequest {
                // The query is written into the path by hand and params is left null, so
                // getQueryParamsString adds no second ? sign. FeaturedNewsParser, not NewsParser,
                // maps this response.
                getRequest("/v1.0/g20/noticias?offset=0&limit=6&featured=true").map(FeaturedNewsParser)
            }
        }
    }

    /**
     * Send information of G20 Contents
     */
    fun getInstitutionalContents(): Single<Institutional> {
        // Sample branch returns three fixed HTML blocks wrapped in an Institutional.
        return if (!useApi) {
            Single.just(createSampleInstitutionalContents())
        } else {
            executeAuthorizedRequest {
                // A single unparameterised GET, mapped by InstitutionalContentsParser.
                getRequest("/v1.0/g20/paginas").map(InstitutionalContentsParser)
            }
        }
    }

    /**
     * Send information of G20 Work Streams
     */
    fun getInstitutionalWorkStreams(): Single<ArrayList<WorkStreams>> {
        // Sample branch uses the public builder below, which references drawable resources of the
        // app.
        return if (!useApi) {
            Single.just(createSampleInstitutionalWorkStreams())
        } else {
            executeAuthorizedRequest {
                // A single unparameterised GET, mapped by WorkStreamsListParser into the list.
                getRequest("/v1.0/g20/workstreams").map(WorkStreamsListParser)
            }
        }
    }

    /**
     * Logs in with the stored credentials and caches the returned token and its expiry. The Single
     * still emits the raw login JSONObject, which executeAuthorizedRequest discards via flatMap.
     * It is called on every executeAuthorizedRequest whose token is missing or expired, so
     * concurrent calls made in that state each perform their own login.
     */
    private fun regenerateAccessToken(): Single<JSONObject> {
        // LinkedHashMap keeps insertion order, so username is handed to the POST builder before
        // password.
        val params = LinkedHashMap<String, String>()
        params["username"] = username
        params["password"] = password
        // No Bearer header is attached, since a token may not exist yet. doOnSuccess is chained
        // after doRequest's observeOn, so the fields below are written on the Android main thread.
        // If the response lacks token or expires_in, getString or getInt throws a JSONException,
        // and RxJava turns that into an error of this Single.
        return postRequest("/auth/login", postParams = params, sendAccessToken = false).doOnSuccess { result ->
            accessToken = result.getString("token")
            // The expiry is measured from when the response is handled, not from when the request
            // was sent, so network delay slightly lengthens the locally assumed lifetime.
            val calendar = Calendar.getInstance().also { it.time = Date() }
            // expires_in is read as whole seconds. For example, a value of 3600 makes the token
            // count as valid until one hour after this line runs.
            calendar.add(Calendar.SECOND, result.getInt("expires_in"))
            accessTokenExpireDate = calendar.time
        }
    }

    /**
     * Decides at call time, not at subscribe time, whether a login is needed. A Single built while
     * the token is valid but subscribed after it expires still sends the old token.
     */
    private fun <T> executeAuthorizedRequest(requestFunction: () -> Single<T>): Single<T> {
        // Valid branch: token and expiry are both set and the expiry is still in the future, so
        // requestFunction is invoked immediately. Otherwise flatMap invokes requestFunction only
        // after the login Single succeeded and doOnSuccess stored the new token, so getRequest
        // then finds it. If login fails, the error passes straight through and requestFunction is
        // never invoked.
        return if (accessToken != null && accessTokenExpireDate != null && accessTokenExpireDate!! > Date()) requestFunction() else (regenerateAccessToken().flatMap { requestFunction() })
    }

    /**
     * Builds a GET for serverUrl plus path plus the query from params. doRequest runs it and emits
     * the parsed JSONObject. The header and URL are computed inside the builder lambda, so they
     * reflect accessToken at the time doRequest invokes that builder.
     */
    private fun getRequest(path: String, params: Map<String, Any?>? = null,
                           sendAccessToken: Boolean = true) =
            doRequest { future ->
                val headers = if (sendAccessToken && accessToken != null)
                    // The header is sent only when the caller wants it and a token exists. With
                    // sendAccessToken true but no token yet, the request goes out with null
                    // headers.
                    mutableMapOf("Authorization" to "Bearer $accessToken")
                else
                    null
                // Example: path /v1.0/g20/provincias with params {limit=50} gives serverUrl +
                // "/v1.0/g20/provincias?limit=50".
                val url = serverUrl + path + getQueryParamsString(params)
                // Logs the full URL, including any query values, at debug level.
                Timber.d("Executing GET request $url")
                // The Volley RequestFuture is passed as both success listener and error listener,
                // so it completes with either the response JSONObject or the Volley error.
                JsonRequest(Request.Method.GET, url, headers,
                        future, future)
            }

    /**
     * Runs a POST through the same doRequest path. URL, headers and body are assembled by
     * PostRequestBuilder, which receives this client together with the path, both parameter maps
     * and the token flag.
     */
    private fun postRequest(path: String, queryParams: Map<String, String>? = null,
                            postParams: Map<String, String>? = null,
                            sendAccessToken: Boolean = true) =
            doRequest(PostRequestBuilder(this, sendAccessToken, path, queryParams, postParams))

    /**
     * Wraps a Volley request in a Single: the builder receives the RequestFuture that it must wire
     * as the request's listeners. The result is delivered on the Android main thread, while
     * subscription happens on the io scheduler.
     */
    private fun doRequest(requestBuilder: (RequestFuture<JSONObject>) -> JsonRequest): Single<JSONObject> {
        // Single.defer postpones building and sending the request until subscription, so each
        // subscription issues a fresh request. subscribeOn(io) keeps the wait on the future off
        // the main thread. The cast narrows the deferred result to JSONObject and fails the Single
        // if it is of another type.
        return Single.defer(DoRequestCallable(requestBuilder)).cast(JSONObject::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Turns a parameter map into a query string. A null or empty map gives "". Otherwise the
     * result starts with ? and pairs are separated by &, in the map's iteration order. Keys and
     * values are inserted verbatim without URL encoding, and a null value is written as the text
     * null, as Kotlin string templates do.
     */
    internal fun getQueryParamsString(params: Map<String, Any?>?): String {
        return if (params == null || params.isEmpty())
            ""
        else {
            // The builder's emptiness marks the first pair: it gets ? and every later pair gets &.
            // Example: {offset=0, limit=6} gives ?offset=0&limit=6.
            val sb = StringBuilder()
            params.forEach { (k, v) ->
                if (sb.isEmpty()) sb.append("?") else sb.append("&")
                sb.append("$k=$v")
            }
            // Always non-empty here, because the map had at least one entry.
            sb.toString()
        }
    }

    /**
     * Builds four sample provinces. The first carries a long HTML description with paragraphs,
     * bold text, a heading, two images and a link; the other three carry the plain text "test".
     * Each is created with a new empty ArrayList as its final argument.
     */
    private fun createSampleProvinces(): ArrayList<Province> {
        val list = ArrayList<Province>()
        list.add(Province("Río Negro", "https://images2.listindiario.com/imagen/2016/12/07/446/445966/680x460/201612070102211/argentina-turismo-para-todos-los-gustos.jpeg",
                "<p>Lorem ipsum dolor sit amet, consectetur adipiscing elit. Vivamus venenatis odio urna, et pulvinar sem imperdiet a. Phasellus nisl ipsum, varius et ex id, tristique semper nulla. Morbi posuere lorem sem. Mauris ac sapien a enim eleifend congue a quis massa. Integer vehicula nulla quis neque posuere mattis. Ut sagittis vel arcu vel fermentum. Duis non lorem ut orci gravida pellentesque.<b>Quisque molestie ipsum erat. Aenean turpis risus, condimentum eget vestibulum ac, posuere eget libero.</b> Aenean eu ullamcorper nibh. Curabitur et metus ac lorem viverra facilisis.</p>" +
                        "<p> Donec malesuada ipsum eget lacus facilisis, eu commodo tortor blandit. Nunc ultrices sollicitudin leo nec faucibus. Sed finibus, velit vitae congue cursus, elit velit feugiat arcu, sit amet volutpat enim nisl a odio. Pellentesque in commodo nunc. Sed venenatis ligula vel semper pulvinar. Fusce vestibulum hendrerit tempor. Duis nec ante sit amet mauris cursus efficitur in a diam. Vivamus tellus odio, dapibus vel neque quis, interdum rutrum dolor. Morbi sagittis urna id magna rutrum volutpat. <h4>Vestibulum nec ante et mauris sagittis tempus.</h4>" +
                        " Proin ultrices molestie turpis sagittis aliquam.</p>" +
                        "<p><img src=\"https://i.pinimg.com/564x/1f/ed/bf/1fedbfeb48c354c64fd1aebf85b2f912--sierra-argentina.jpg\"/>" +
                        "<p><img src=\"https://k01.kn3.net/taringa/1/4/0/6/7/6/38/sample_user/2C3.jpg\"/>" +
                        "</p> <p><a href=\"https://www.google.com.ar/\">Link</a></p></p>",
                "http://www.argentinaonthego.com/blog/wp-content/uploads/2016/03/salta-5-1024x690.jpg", "200", "12", "Capital", "wine", "http://mapsof.net/uploads/static-maps/argentina_flag_map.png", ArrayList()))
        // These three entries share every value except name and first image, so they differ only
        // in those two fields.
        list.add(Province("Buenos Aires", "http://www.arteargentina.com/wp-content/uploads/2017/03/TURISMO-2.jpg", "test", "", "25.2 million", "12", "Capital", "soy", "http://mapsof.net/uploads/static-maps/argentina_flag_map.png", ArrayList()))
        list.add(Province("La Plata", "http://www.guiageo-americas.com/argentina/imagens/la-plata.jpg", "test", "", "25.2 million", "12", "Capital", "soy", "http://mapsof.net/uploads/static-maps/argentina_flag_map.png", ArrayList()))
        list.add(Province("Salta", "http://www.argentinaonthego.com/blog/wp-content/uploads/2016/03/salta-5-1024x690.jpg", "test", "", "25.2 million", "12", "Capital", "soy", "http://mapsof.net/uploads/static-maps/argentina_flag_map.png", ArrayList()))
        // Returned in insertion order; no sorting is applied to provinces.
        return list
    }

    /**
     * Builds eight sample events in two categories, "Financial" and "Sherpa". Those are the
     * category strings that EventCategoryFilter in getEvents sees in sample mode. Titles are not
     * unique: "Framework Working Group next" appears twice with different start values.
     */
    private fun createSampleEvents(): ArrayList<Event> {
        val list = ArrayList<Event>()
        // Date(Long) takes milliseconds since the epoch, so a negative argument lies before it.
        // The sample start and end values here are fixed and do not follow the current time.
        list.add(Event("First pressMeeting of deputies of finance and central banks", Date(-1933468192), Date(1862209104), "Financial", "Place"))
        list.add(Event("Agriculture Deputies", Date(1862209104), Date(1862209104), "Sherpa", "Place"))
        list.add(Event("International Financial Architecture Working Group", Date(1862209104), Date(1862209104), "Financial", "Place"))
        list.add(Event("Framework Working Group", Date(1839338400), Date(1839338400), "Sherpa", "Place"))
        list.add(Event("Framework Working Group next", Date(1839338400), Date(1839338400), "Sherpa", "Place"))
        list.add(Event("Framework Working Group next 1", Date(1839338400), Date(1839338400), "Sherpa", "Place"))
        list.add(Event("Framework Working Group next 2", Date(1839338400), Date(1839338400), "Sherpa", "Place"))
        list.add(Event("Framework Working Group next", Date(1850338400), Date(1839338400), "Sherpa", "Place"))
        // Returned unsorted; any ordering by date has to be done by the caller or by the filter.
        return list
    }

    /**
     * Builds five sample news items with HTML bodies and returns them in a NewsApiResult. The same
     * result serves every page and the featured list in sample mode.
     */
    private fun createSampleNews(): NewsApiResult {
        val list = ArrayList<News>()
        // The fourth argument is a plain-text summary and the fifth an HTML body; this first
        // item's last argument differs from the "body" used by the other four.
        list.add(News("Argentina will seek to be a bridge between the various realities", "http://bucket1.glanacion.com/anexos/fotos/30/cumbre-del-g-20-2487230w640.jpg", Date(1862209104), "The G20 is the central forum for international cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial markets",
                "<p>The G20 test is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial markets<p> <h4>Vestibulum nec ante et mauris sagittis tempus.</h4><p><b>The G20 test</b> is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial marketss<p>" +
                        "<p><b>The G20 test</b> is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial marketsss<p>" +
                        "<p><b>The G20 test</b> is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial marketss<p>" +
                        "<p><b>The G20 test</b> is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial marketsss<p>" +
                        " <img src=\"https://k01.kn3.net/taringa/1/4/0/6/7/6/38/sample_user/2C3.jpg\"> " +
                        " <h4>Vestibulum nec ante et mauris sagittis tempus.</h4> <p><a href=\"https://www.google.com.ar/\">Link</a> </p>",
                "url"))
        list.add(News("GPFI Policy Paper Financing Climate Smart Rural MSMEs: Enabling Policy Frameworks", "https://www.ecestaticos.com/imagestatic/clipping/0af/f3f/0aff3f9a8de2ca4ca4d4af9f8adc808b/siria-ucrania-y-el-mar-de-china-pesimismo-ante-los-retos-politicos-del-g20.jpg?mtime=1472980844", Date(1862209104), "The Hamburg Action Plan sets out the G20’s strategy for achieving strong, sustainable, balanced and inclusive growth. We believe that closer partnership and action by G20 members will boost confidence and contribute to shared prosperity. Our actions laid out here aim to contribute to pressMeeting the aspirations of our citizens for a better quality of life for their families, communities and future generations",
                "<p>The G20 test is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial markets<p>" +
                        "<p><b>The G20 test</b> is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial marketss<p>" +
                        "<p><b>The G20 test</b> is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial marketsss<p>" +
                        "<p><b>The G20 test</b> is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial marketss<p>" +
                        "<p><b>The G20 test</b> is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial marketsss<p>",
                "body"))
        list.add(News("Donald Trump says Vladimir Putin wanted Hillary Clinton to win presidency", "http://cdn.20m.es/img2/recortes/2017/07/07/506679-944-639.jpg", Date(1862209104), "President Donald Trump, battling allegations that Russia helped him win the White House, claimed on Wednesday that Vladimir Putin would have preferred a Hillary Clinton victory – despite US intelligence saying the Russian leader directed a covert effort to help defeat her.",
                "<p>The G20 test is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial markets<p>" +
                        "<p><b>The G20 test</b> is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial marketss<p>" +
                        "<p><b>The G20 test</b> is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial marketsss<p>" +
                        "<p><b>The G20 test</b> is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial marketss<p>" +
                        "<p><b>The G20 test</b> is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial marketsss<p>",
                "body"))
        list.add(News("Angela Merkel praises Argentina's openness", "http://img.lagaceta.com.ar/fotos/notas/2017/07/07/tmb1_736439_20170707105735.jpg", Date(1862209104), "Chancellor Angela Merkel has praised Argentina for its \"courageous reform path\", which she said is making the country economically stronger and more open. She said that she supports its wish to see a free trade agreement concluded soon between the European Union and the states of South America. Today, Angela Merkel will fly on to Mexico.",
                "<p>The G20 test is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial markets<p>" +
                        "<p><b>The G20 test</b> is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial marketss<p>" +
                        "<p><b>The G20 test</b> is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial marketsss<p>" +
                        "<p><b>The G20 test</b> is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial marketss<p>" +
                        "<p><b>The G20 test</b> is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial marketsss<p>",
                "body"))

        list.add(News("G20 Summit in Hamburg - Day Two", "https://globe24.cz/pictures/photo/2017/07/08/0sk0685-b602448f5d.jpg", Date(1862209104), "Protesters at the G20 summit in Germany set a series of bonfires in the streets, looted shops, and stacked up blocks of pavement to use as projectiles as tension between demonstrators and police ratcheted up Friday night.",
                "<p>The G20 test is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial markets<p>" +
                        "<p><b>The G20 test</b> is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial marketss<p>" +
                        "<p><b>The G20 test</b> is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial marketsss<p>" +
                        "<p><b>The G20 test</b> is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial marketss<p>" +
                        "<p><b>The G20 test</b> is the central forum for <i>international</i> cooperation on financial and economic questions. At their meetings, which have been held annually since 2008, the heads of state and government of the G20 have traditionally addressed issues relating to world economic growth, international trade and the regulation of financial marketsss<p>",
                "body"))

        // All five items are built with the same Date argument. Since sortWith is stable, items
        // that NewsPublishedAtComparator ranks equal keep the order in which they were added.
        list.sortWith(NewsPublishedAtComparator)
        // The three numeric arguments are all zero, regardless of how many items the list holds.
        return NewsApiResult(list, 0, 0, 0)
    }

    /**
     * Builds one sample Meeting with schedules, contacts, map markers, documents, VIPs, partner
     * schedules, calendar events and G20 contacts. Only the contacts and documents lists are
     * sorted before use; the others keep insertion order.
     */
    private fun createSampleMeeting(): Meeting {
        val contacts = ArrayList<Contact>()
        val vips = ArrayList<Vip>()
        val markers = ArrayList<MapMarker>()
        val documents = ArrayList<Document>()
        val schedules = ArrayList<Schedule>()
        val g20Contacts = ArrayList<Contact>()
        // Schedules are added out of title order and are never sorted here, so they stay in
        // insertion order.
        schedules.add(Schedule("Registration title 3", "Lorem ipsum dolor sit amet, consectetur consectetur ", Date(1517472000000), Date(1517479200000), "Llao Llao reception"))
        schedules.add(Schedule("Registration title 0", "Lorem ipsum dolor sit amet, consectetur consectetur", Date(1517336588000), Date(1517343788000), "Llao Llao reception"))
        schedules.add(Schedule("Registration title 2", "test description 2 ", Date(1517346000000), Date(1517349600000), "test location 2"))

        // Several entries below reuse the same title or start value, so any code that groups or
        // sorts schedules must cope with duplicates.
        schedules.add(Schedule("Registration title 4", "test description 4 ", Date(-1933468192), Date(-1933468192), "test location 4"))
        schedules.add(Schedule("Registration title 4", "test description 5 ", Date(-1930408192), Date(-1933468192), "test location 5"))
        schedules.add(Schedule("Registration title 6", "test description 6 ", Date(859526400), Date(-1933468192), "test location 6"))
        schedules.add(Schedule("Registration title 7", "test description 7 ", Date(859526400), Date(-1933468192), "test location 7"))
        schedules.add(Schedule("Registration title 8", "test description 8 ", Date(1564559104), Date(-1933468192), "test location 8"))


        // Contacts built with four arguments rely on Contact's default for the fifth parameter;
        // the later ones pass "Media officer" explicitly.
        contacts.add(Contact("Angel Rodriguez", "+54 11.5554.444", "email@gmail.com", "Argentina"))
        contacts.add(Contact("Paola Rodriguez", "+54 11.5554.444", "email@gmail.com", "Argentina"))
        contacts.add(Contact("Renato Do Santos", "+54 11.5554.444", "email@gmail.com", "Canadá", "Media officer"))
        contacts.add(Contact("Renato Do Santos 2", "+54 11.5554.444", "email@gmail.com", "Brasil", "Media officer"))
        contacts.add(Contact("Daniela Santos", "+54 11.5554.444", "email@gmail.com", "Brasil", "Media officer"))
        contacts.add(Contact("Daniela Santos", "+54 11.5554.444", "email@gmail.com", "Canadá", "Media officer"))
        contacts.add(Contact("Caniela Santos", "+54 11.5554.444", "email@gmail.com", "Canadá", "Media officer"))
        contacts.add(Contact("Daniela Santos", "+54 11.5554.444", "email@gmail.com", "China", "Media officer"))
        // This contact has an empty phone string, so display code for contacts has to handle a
        // blank number.
        contacts.add(Contact("Daniela Santos", "", "email@gmail.com", "China", "Media officer"))

        // ArrayList.sortWith is stable. After the second sort, MeetingContactCountryComparator
        // decides the order, and MeetingContactNameComparator only orders contacts that the second
        // comparator treats as equal. Swapping these two lines swaps which comparator is primary.
        contacts.sortWith(MeetingContactNameComparator)
        contacts.sortWith(MeetingContactCountryComparator)

        // Three markers. The fifth argument is a colour in #RRGGBB form, written in both lower and
        // upper case, and the last is a category label such as Venue, Hotel or ATM.
        markers.add(MapMarker(-34.604882, -58.415253, "Hotel ", "test test test", "#ff0000", "Venue"))
        markers.add(MapMarker(-34.604809, -58.415768, "Place 1 ", "test test test", "#FFCC00", "Hotel"))
        markers.add(MapMarker(-34.603876, -58.415315, "Place 2 ", "test test test", "#3399CC", "ATM"))

        // Six documents; two share the title prefix Security and several share the same file link.
        documents.add(Document("Security test test test test test test test test tes tes ", "http://che.org.il/wp-content/uploads/2016/12/pdf-sample.pdf"))
        documents.add(Document("Sustainable test test test test test test test test tes tes", "http://www.pdf995.com/samples/pdf.pdf"))
        documents.add(Document("Finance", "http://www.pdf995.com/samples/widgets.pdf"))
        documents.add(Document("Infrastructure", "http://www.pdf995.com/samples/pdf.pdf"))
        documents.add(Document("Investment", "http://www.pdf995.com/samples/widgets.pdf"))
        documents.add(Document("Security", "http://che.org.il/wp-content/uploads/2016/12/pdf-sample.pdf"))

        // Documents of the sample meeting are ordered by MeetingDocumentTitleComparator; the press
        // meeting builds the same six documents and leaves them unsorted.
        documents.sortWith(MeetingDocumentTitleComparator)

        // Seven VIPs with photo, country, flag image, role and email. Two have an empty email
        // string, which screens showing VIPs must allow.
        vips.add(Vip("Sean Sullivan", "https://upload.wikimedia.org/wikipedia/commons/6/65/Kruse_CNDLS_Profile.png", "Argentina", "https://cdn.shopify.com/s/files/1/0802/9923/products/argentinaflag_grande.gif?v=1487800080", "Firset Assistman Secretary. Department for the Environment & Energy.", "email@gmail.com"))
        vips.add(Vip("Angel Rodriguez", "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSgK8GN7iqSFjX0JdvqxGJ7ohl9YSBPgGkfzIaDc_AF8tpBQGOi", "Canadá", "https://cdn3.iconfinder.com/data/icons/world-flags-square-vol-1/48/Canada-512.png", "Firset Assistman Secretary. Department for the Environment & Energy.", "email@gmail.com"))
        vips.add(Vip("Julian Sullivan", "http://www.granma.cu/file/img/2017/10/medium/f0093271.jpg", "Alemania", "https://cdn3.iconfinder.com/data/icons/europe-flags-1/1000/germany-512.png", "Firset Assistman Secretary. Department for the Environment & Energy.", ""))
        vips.add(Vip("Finn Pratt", "http://www.environment.gov.au/system/files/styles/original-right/private/pages/0edb040e-dd10-4e75-82a0-119083149023/images/finn-pratt.jpg?itok=z87fHHRo", "Australia", "https://www.countries-ofthe-world.com/flags-normal/flag-of-Australia.png", "Secretary of the Department of the Environment and Energy", "finn.pratt@environment.gov.au"))
        vips.add(Vip("Moreira Franco", "https://upload.wikimedia.org/wikipedia/commons/thumb/c/c8/Moreira_Franco.png/250px-Moreira_Franco.png", "Brazil", "https://www.countries-ofthe-world.com/flags-normal/flag-of-Brazil.png", "Minister of Mines and Energy", "gabinete@mme.gov.br"))
        vips.add(Vip("Amarjeet Sohi", "http://asohi.liberal.ca/wp-content/uploads/sites/1516/2016/02/A-Sohi-landscape.jpg", "Canada", "https://www.countries-ofthe-world.com/flags-normal/flag-of-Canada.png", "Minister of Natural Resources", "NRCan.media_relations-media_relations.RNCan@canada.ca"))
        vips.add(Vip("Jakob Ellemann-Jensen", "https://s3-us-west-1.amazonaws.com/co-directory-images/ellemann.jpg", "Denmark", "https://www.countries-ofthe-world.com/flags-normal/flag-of-Denmark.png", "Minister for the Environment", ""))


        // A separate list of PartnerSchedule objects with the same values as the schedules above.
        // The two lists share no instances, so changing one leaves the other unchanged.
        val partnersSchedules = ArrayList<PartnerSchedule>()
        partnersSchedules.add(PartnerSchedule("Registration title 3", "Lorem ipsum dolor sit amet, consectetur consectetur ", Date(1517472000000), Date(1517479200000), "Llao Llao reception"))
        partnersSchedules.add(PartnerSchedule("Registration title 0", "Lorem ipsum dolor sit amet, consectetur consectetur", Date(1517336588000), Date(1517343788000), "Llao Llao reception"))
        partnersSchedules.add(PartnerSchedule("Registration title 2", "test description 2 ", Date(1517346000000), Date(1517349600000), "test location 2"))

        partnersSchedules.add(PartnerSchedule("Registration title 4", "test description 4 ", Date(-1933468192), Date(-1933468192), "test location 4"))
        partnersSchedules.add(PartnerSchedule("Registration title 4", "test description 5 ", Date(-1930408192), Date(-1933468192), "test location 5"))
        partnersSchedules.add(PartnerSchedule("Registration title 6", "test description 6 ", Date(859526400), Date(-1933468192), "test location 6"))
        partnersSchedules.add(PartnerSchedule("Registration title 7", "test description 7 ", Date(859526400), Date(-1933468192), "test location 7"))
        partnersSchedules.add(PartnerSchedule("Registration title 8", "test description 8 ", Date(1564559104), Date(-1933468192), "test location 8"))


        // Same people and countries as contacts, but only the last entry passes a fifth argument,
        // and this list is not sorted.
        g20Contacts.add(Contact("Angel Rodriguez", "+54 11.5554.444", "email@gmail.com", "Argentina"))
        g20Contacts.add(Contact("Paola Rodriguez", "+54 11.5554.444", "email@gmail.com", "Argentina"))
        g20Contacts.add(Contact("Renato Do Santos", "+54 11.5554.444", "email@gmail.com", "Canadá"))
        g20Contacts.add(Contact("Renato Do Santos 2", "+54 11.5554.444", "email@gmail.com", "Brasil"))
        g20Contacts.add(Contact("Daniela Santos", "+54 11.5554.444", "email@gmail.com", "Brasil"))
        g20Contacts.add(Contact("Daniela Santos", "+54 11.5554.444", "email@gmail.com", "Canadá"))
        g20Contacts.add(Contact("Caniela Santos", "+54 11.5554.444", "email@gmail.com", "Canadá"))
        g20Contacts.add(Contact("Daniela Santos", "+54 11.5554.444", "email@gmail.com", "China"))
        g20Contacts.add(Contact("Daniela Santos", "", "email@gmail.com", "China", "Media officer"))

        // Assembles the Meeting positionally, so the argument order must match Meeting's
        // constructor exactly. createCalendarEvents is called here, so each sample meeting gets
        // its own new calendar event list.
        return Meeting("ASDA23468324asdasdhh8865", "Argentina v will seek to be a bridge between the various realities",
                "place 00", schedules, "<p><strong>Information</strong><br>Lorem ipsum lorem ipsum…<br><br><strong>Wi-Fi Connection</strong><br>password:lounge13<br><br>" +
                "<strong>Gastronomic suggestions</strong><br>Lorem ipsum lorem ipsum…</p>", Date(-1933468192), Date(1862209104), contacts, markers, documents,
                "http://www.pdf995.com/samples/pdf.pdf", 14, createCalendarEvents(), vips, partnersSchedules,
                "<p><h3>Title</h3><p>Lorem ipsum dolor sit amet, consectetur adipiscing elit. Curabitur dapibus dui et mi commodo, non porta ligula ultricies. Nulla facilisi. Nam fringilla lacus quis semper volutpat. Curabitur fermentum, augue eu congue porta, quam lorem porttitor metus, eu rhoncus tellus leo non turpis. Aenean placerat nibh ac interdum iaculis. Suspendisse potenti. Mauris non arcu elit. Integer varius faucibus velit, et sagittis orci mattis sed. Aenean a turpis eget urna accumsan interdum. Morbi dui nibh, facilisis ac pulvinar nec, tristique et erat. Vivamus feugiat turpis sit amet accumsan po</p><br><h3>Wi-Fi Connection</h3><br>password:lounge13<br><br>" +
                        "<h3>Gastronomic suggestions</h3><p>Lorem ipsum dolor sit amet, consectetur adipiscing elit. Curabitur dapibus dui et mi commodo, non porta ligula ultricies. Nulla facilisi. Nam fringilla lacus quis semper volutpat. Curabitur fermentum, augue eu congue porta, quam lorem porttitor metus, eu rhoncus tellus leo non turpis. Aenean placerat nibh ac interdum iaculis. Suspendisse potenti. Mauris non arcu elit. Integer varius faucibus velit, et sagittis orci mattis sed. Aenean a turpis eget urna accumsan interdum. Morbi dui nibh, facilisis ac pulvinar nec, tristique et erat. Vivamus feugiat turpis sit amet accumsan po</p>",
                "<p><h3>Title</h3><p>Lorem ipsum dolor sit amet, consectetur adipiscing elit. Curabitur dapibus dui et mi commodo, non porta ligula ultricies. Nulla facilisi. Nam fringilla lacus quis semper volutpat. Curabitur fermentum, augue eu congue porta, quam lorem porttitor metus, eu rhoncus tellus leo non turpis. Aenean placerat nibh ac interdum iaculis. Suspendisse potenti. Mauris non arcu elit. Integer varius faucibus velit, et sagittis orci mattis sed. Aenean a turpis eget urna accumsan interdum. Morbi dui nibh, facilisis ac pulvinar nec, tristique et erat. Vivamus feugiat turpis sit amet accumsan po</p><br><h3>Wi-Fi Connection</h3><br>password:lounge13<br><br>" +
                        "<h3>Gastronomic suggestions</h3><p>Lorem ipsum dolor sit amet, consectetur adipiscing elit. Curabitur dapibus dui et mi commodo, non porta ligula ultricies. Nulla facilisi. Nam fringilla lacus quis semper volutpat. Curabitur fermentum, augue eu congue porta, quam lorem porttitor metus, eu rhoncus tellus leo non turpis. Aenean placerat nibh ac interdum iaculis. Suspendisse potenti. Mauris non arcu elit. Integer varius faucibus velit, et sagittis orci mattis sed. Aenean a turpis eget urna accumsan interdum. Morbi dui nibh, facilisis ac pulvinar nec, tristique et erat. Vivamus feugiat turpis sit amet accumsan po</p>",
                g20Contacts, "2")
    }

    /**
     * Returns an Institutional built from three HTML strings: an introduction, an activities
     * section and a text block ending in an image. Entities such as &nbsp; are left for the
     * rendering code to resolve.
     */
    private fun createSampleInstitutionalContents(): Institutional {
        return Institutional("<h4>A leading global forum</h4>" +
                "<p>" +
                "The Group of Twenty (G20)&nbsp;is a leading forum of the world's major economies that seeks " +
                "to develop global policies to address today’s most pressing challenges. The G20 is made up of 19 countries " +
                "and the European Union. The 19 countries are Argentina, Australia, Brazil, Canada, China, Germany, France, " +
                "India, Indonesia, Italy, Japan, Mexico, Russia, Saudi Arabia, South Africa, South Korea, Turkey, the United Kingdom " +
                "and the United States.</p>" +
                "" +
                "<h4>ABOUT</h4>" +
                "" +
                "<p> Each year’s agenda cycle culminates in the <strong>Leaders&nbsp;Summit</strong> attended " +
                " by heads of state or <a href=\"https://www.google.com\">government</a></p>",

                "<h4>ACTIVITIES</h4>" +
                        " <p>The G20's yearly agenda includes <strong>over 50 meetings</strong> of ministers, foreign ministry emissaries (known as sherpas), " +
                        "central bank governors, and world leaders. Each year’s agenda cycle culminates in the <strong>Leaders&nbsp;Summit</strong> attended " +
                        "by heads of state or government, where they issue a joint declaration on the policy formed by the G20 meetings throughout the year. For example:</p>",

                "<p>Technological change is extraordinary in its magnitude and speed. The emergence of new technologies has led to the development " +
                        "of new forms of work that are rapidly changing production processes worldwide. This offers huge opportunities to accomplish " +
                        "fair and sustainable development; yet it also presents challenges that are putting pressure on the employment, welfare and education agendas." +
                        "<img src=\"https://www.g20.org/sites/default/files/files/1_genericas/G20%20importance.jpeg\"></p>")
    }


    /**
     * Builds one sample PressMeeting from schedules, documents, three VIPs, G20 contacts and two
     * markers. None of these lists is sorted, so all keep insertion order.
     */
    private fun createSamplePressMeeting(): PressMeeting {
        val schedules = ArrayList<Schedule>()
        val documents = ArrayList<Document>()
        val vips = ArrayList<Vip>()
        val g20Contacts = ArrayList<Contact>()
        val markers = ArrayList<MapMarker>()

        // Same schedule values as in createSampleMeeting, but created as new objects, so the two
        // samples share no schedule instances.
        schedules.add(Schedule("Registration title 3", "Lorem ipsum dolor sit amet, consectetur consectetur ", Date(1517472000000), Date(1517479200000), "Llao Llao reception"))
        schedules.add(Schedule("Registration title 0", "Lorem ipsum dolor sit amet, consectetur consectetur", Date(1517336588000), Date(1517343788000), "Llao Llao reception"))
        schedules.add(Schedule("Registration title 2", "test description 2 ", Date(1517346000000), Date(1517349600000), "test location 2"))

        schedules.add(Schedule("Registration title 4", "test description 4 ", Date(-1933468192), Date(-1933468192), "test location 4"))
        schedules.add(Schedule("Registration title 4", "test description 5 ", Date(-1930408192), Date(-1933468192), "test location 5"))
        schedules.add(Schedule("Registration title 6", "test description 6 ", Date(859526400), Date(-1933468192), "test location 6"))
        schedules.add(Schedule("Registration title 7", "test description 7 ", Date(859526400), Date(-1933468192), "test location 7"))
        schedules.add(Schedule("Registration title 8", "test description 8 ", Date(1564559104), Date(-1933468192), "test location 8"))

        // Same six documents as the sample meeting, left unsorted here, so the press meeting lists
        // them in insertion order.
        documents.add(Document("Security test test test test test test test test tes tes ", "http://che.org.il/wp-content/uploads/2016/12/pdf-sample.pdf"))
        documents.add(Document("Sustainable test test test test test test test test tes tes", "http://www.pdf995.com/samples/pdf.pdf"))
        documents.add(Document("Finance", "http://www.pdf995.com/samples/widgets.pdf"))
        documents.add(Document("Infrastructure", "http://www.pdf995.com/samples/pdf.pdf"))
        documents.add(Document("Investment", "http://www.pdf995.com/samples/widgets.pdf"))
        documents.add(Document("Security", "http://che.org.il/wp-content/uploads/2016/12/pdf-sample.pdf"))

        // Only the first three VIPs of the meeting sample are repeated here.
        vips.add(Vip("Sean Sullivan", "https://upload.wikimedia.org/wikipedia/commons/6/65/Kruse_CNDLS_Profile.png", "Argentina", "https://cdn.shopify.com/s/files/1/0802/9923/products/argentinaflag_grande.gif?v=1487800080", "Firset Assistman Secretary. Department for the Environment & Energy.", "email@gmail.com"))
        vips.add(Vip("Angel Rodriguez", "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcSgK8GN7iqSFjX0JdvqxGJ7ohl9YSBPgGkfzIaDc_AF8tpBQGOi", "Canadá", "https://cdn3.iconfinder.com/data/icons/world-flags-square-vol-1/48/Canada-512.png", "Firset Assistman Secretary. Department for the Environment & Energy.", "email@gmail.com"))
        vips.add(Vip("Julian Sullivan", "http://www.granma.cu/file/img/2017/10/medium/f0093271.jpg", "Alemania", "https://cdn3.iconfinder.com/data/icons/europe-flags-1/1000/germany-512.png", "Firset Assistman Secretary. Department for the Environment & Energy.", ""))

        // Identical to the meeting's g20Contacts, again created as fresh objects and kept
        // unsorted.
        g20Contacts.add(Contact("Angel Rodriguez", "+54 11.5554.444", "email@gmail.com", "Argentina"))
        g20Contacts.add(Contact("Paola Rodriguez", "+54 11.5554.444", "email@gmail.com", "Argentina"))
        g20Contacts.add(Contact("Renato Do Santos", "+54 11.5554.444", "email@gmail.com", "Canadá"))
        g20Contacts.add(Contact("Renato Do Santos 2", "+54 11.5554.444", "email@gmail.com", "Brasil"))
        g20Contacts.add(Contact("Daniela Santos", "+54 11.5554.444", "email@gmail.com", "Brasil"))
        g20Contacts.add(Contact("Daniela Santos", "+54 11.5554.444", "email@gmail.com", "Canadá"))
        g20Contacts.add(Contact("Caniela Santos", "+54 11.5554.444", "email@gmail.com", "Canadá"))
        g20Contacts.add(Contact("Daniela Santos", "+54 11.5554.444", "email@gmail.com", "China"))
        g20Contacts.add(Contact("Daniela Santos", "", "email@gmail.com", "China", "Media officer"))

        // Two markers with the categories IMC and Shuttle, instead of the meeting's Venue, Hotel
        // and ATM.
        markers.add(MapMarker(-34.604882, -58.415253, "Venue", "test test test", "#ff0000", "IMC"))
        markers.add(MapMarker(-34.603876, -58.415315, "Place 2 ", "test test test", "#3399CC", "Shuttle"))

        // The fifth argument is passed as null, so PressMeeting's constructor accepts a nullable
        // value in that position. The argument order must match the constructor exactly.
        return PressMeeting("ASDA23468324asdasdhh8865", "Argentina v will seek to be a bridge between the various realities", "place 00", Date(-1933468192),
                null, schedules, "<p><h4>Coverage</h4></p>", "<p>pressMeeting</p>", "<p>info</p>", documents, "http://www.pdf995.com/samples/pdf.pdf",
                vips, "<p><h3>Title</h3><p>Lorem ipsum dolor sit amet, consectetur adipiscing elit. Curabitur dapibus dui et mi commodo, non porta ligula ultricies. Nulla facilisi. Nam fringilla lacus quis semper volutpat. Curabitur fermentum, augue eu congue porta, quam lorem porttitor metus, eu rhoncus tellus leo non turpis. Aenean placerat nibh ac interdum iaculis. Suspendisse potenti. Mauris non arcu elit. Integer varius faucibus velit, et sagittis orci mattis sed. Aenean a turpis eget urna accumsan interdum. Morbi dui nibh, facilisis ac pulvinar nec, tristique et erat. Vivamus feugiat turpis sit amet accumsan po</p><br><h3>Wi-Fi Connection</h3><br>password:lounge13<br><br>" +
                "<h3>Gastronomic suggestions</h3><p>Lorem ipsum dolor sit amet, consectetur adipiscing elit. Curabitur dapibus dui et mi commodo, non porta ligula ultricies. Nulla facilisi. Nam fringilla lacus quis semper volutpat. Curabitur fermentum, augue eu congue porta, quam lorem porttitor metus, eu rhoncus tellus leo non turpis. Aenean placerat nibh ac interdum iaculis. Suspendisse potenti. Mauris non arcu elit. Integer varius faucibus velit, et sagittis orci mattis sed. Aenean a turpis eget urna accumsan interdum. Morbi dui nibh, facilisis ac pulvinar nec, tristique et erat. Vivamus feugiat turpis sit amet accumsan po</p>",
                "<p><h3>Title</h3><p>Lorem ipsum dolor sit amet, consectetur adipiscing elit. Curabitur dapibus dui et mi commodo, non porta ligula ultricies. Nulla facilisi. Nam fringilla lacus quis semper volutpat. Curabitur fermentum, augue eu congue porta, quam lorem porttitor metus, eu rhoncus tellus leo non turpis. Aenean placerat nibh ac interdum iaculis. Suspendisse potenti. Mauris non arcu elit. Integer varius faucibus velit, et sagittis orci mattis sed. Aenean a turpis eget urna accumsan interdum. Morbi dui nibh, facilisis ac pulvinar nec, tristique et erat. Vivamus feugiat turpis sit amet accumsan po</p><br><h3>Wi-Fi Connection</h3><br>password:lounge13<br><br>" +
                        "<h3>Gastronomic suggestions</h3><p>Lorem ipsum dolor sit amet, consectetur adipiscing elit. Curabitur dapibus dui et mi commodo, non porta ligula ultricies. Nulla facilisi. Nam fringilla lacus quis semper volutpat. Curabitur fermentum, augue eu congue porta, quam lorem porttitor metus, eu rhoncus tellus leo non turpis. Aenean placerat nibh ac interdum iaculis. Suspendisse potenti. Mauris non arcu elit. Integer varius faucibus velit, et sagittis orci mattis sed. Aenean a turpis eget urna accumsan interdum. Morbi dui nibh, facilisis ac pulvinar nec, tristique et erat. Vivamus feugiat turpis sit amet accumsan po</p>",
                "<p><h3>Title</h3><p>Lorem ipsum dolor sit amet, consectetur adipiscing elit. Curabitur dapibus dui et mi commodo, non porta ligula ultricies. Nulla facilisi. Nam fringilla lacus quis semper volutpat. Curabitur fermentum, augue eu congue porta, quam lorem porttitor metus, eu rhoncus tellus leo non turpis. Aenean placerat nibh ac interdum iaculis. Suspendisse potenti. Mauris non arcu elit. Integer varius faucibus velit, et sagittis orci mattis sed. Aenean a turpis eget urna accumsan interdum. Morbi dui nibh, facilisis ac pulvinar nec, tristique et erat. Vivamus feugiat turpis sit amet accumsan po</p><br><h3>Wi-Fi Connection</h3><br>password:lounge13<br><br>" +
                        "<h3>Gastronomic suggestions</h3><p>Lorem ipsum dolor sit amet, consectetur adipiscing elit. Curabitur dapibus dui et mi commodo, non porta ligula ultricies. Nulla facilisi. Nam fringilla lacus quis semper volutpat. Curabitur fermentum, augue eu congue porta, quam lorem porttitor metus, eu rhoncus tellus leo non turpis. Aenean placerat nibh ac interdum iaculis. Suspendisse potenti. Mauris non arcu elit. Integer varius faucibus velit, et sagittis orci mattis sed. Aenean a turpis eget urna accumsan interdum. Morbi dui nibh, facilisis ac pulvinar nec, tristique et erat. Vivamus feugiat turpis sit amet accumsan po</p>",
                g20Contacts, 14, markers)
    }

    /**
     * Public, unlike the other sample builders, and it does not check useApi;
     * getInstitutionalWorkStreams calls it only in sample mode. Returns eleven entries in fixed
     * insertion order.
     */
    fun createSampleInstitutionalWorkStreams(): ArrayList<WorkStreams> {

        val arrayList = ArrayList<WorkStreams>()

        // Each entry is a title, a drawable resource id from the app's R class, a #RRGGBB colour
        // string and HTML content. Renaming or removing one of these drawables breaks compilation
        // here.
        arrayList.add(WorkStreams("FINANCE", R.drawable.finance_icon, "#87c979", getWebviewContent()))

        arrayList.add(WorkStreams("AGRICULTURE", R.drawable.agriculture_icon, "#01babd", getWebviewContent()))

        arrayList.add(WorkStreams("ANTI-CORRUPTION", R.drawable.anti_corruption_icon, "#0072bc", getWebviewContent()))

        // Titles may contain an embedded newline with spaces around it, which splits them over two
        // lines wherever they are shown as plain text.
        arrayList.add(WorkStreams("CLIMATE \n SUSTAINBILITY", R.drawable.climate_sustainability_icon, "#c6168d", getWebviewContent()))

        arrayList.add(WorkStreams("DEVELOPMENT", R.drawable.development_icon, "#ef4023", getWebviewContent()))

        arrayList.add(WorkStreams("DIGITAL ECONOMY", R.drawable.digital_economy_icon, "#f7941d", getWebviewContent()))

        arrayList.add(WorkStreams("EDUCATION", R.drawable.education_icon, "#c6168d", getWebviewContent()))

        // This entry's content is the literal text "test" instead of the shared HTML, so its
        // detail view shows different content from the other ten.
        arrayList.add(WorkStreams("EMPLOYMENT", R.drawable.employment_icon, "#01babd", "test"))

        arrayList.add(WorkStreams("ENERGY \n TRANSITIONS", R.drawable.energy_transition, "#0072bc", getWebviewContent()))

        arrayList.add(WorkStreams("TRADE AND \n INVESTMENT", R.drawable.trade_and_investment_icon, "#ef4023", getWebviewContent()))

        arrayList.add(WorkStreams("HEALTH", R.drawable.health_icon, "#01babd", getWebviewContent()))
        // Colours repeat across entries (for example #01babd is used three times), so colour does
        // not identify a work stream.
        return arrayList
    }

    /**
     * Returns the same HTML text on every call: two identical paragraphs around a heading and a
     * short paragraph. It is used for ten of the eleven sample work streams.
     */
    private fun getWebviewContent(): String {
        return "<p>The Argentine G20 presidency begins with a meeting between the Finance Track deputies in the mountain town of Bariloche. Later, Argentina will host the finance ministers and central bank governors in March and July 2018. " +
                "Additional meetings will be held in conjunction with the annual meetings of the International Monetary Fund and the World Bank. Finally, the finance ministers and central bank governors will convene along with their respective heads " +
                "of state or government at the Leaders Summit. The Finance Track agenda will be coordinated by the Argentine Ministry of the Treasury and the Central Bank and will be centred on two main themes.</p>" +
                "<h4>The Future of Work </h4>" +
                "<p>Technological advances have generated profound changes in the global economy. This transformation provides both great opportunities and structural challenges</p>" +
                "<p>The Argentine G20 presidency begins with a meeting between the Finance Track deputies in the mountain town of Bariloche. Later, Argentina will host the finance ministers and central bank governors in March and July 2018. " +
                "Additional meetings will be held in conjunction with the annual meetings of the International Monetary Fund and the World Bank. Finally, the finance ministers and central bank governors will convene along with their respective heads" +
                " of state or government at the Leaders Summit. The Finance Track agenda will be coordinated by the Argentine Ministry of the Treasury and the Central Bank and will be centred on two main themes.</p>"
    }

    /**
     * Two sample calendar events with identical start and end values; a new list is created on
     * every call.
     */
    private fun createCalendarEvents(): ArrayList<CalendarEvent> {
        val calendarEventsList = ArrayList<CalendarEvent>()
        calendarEventsList.add(CalendarEvent("title 1", "descripcion 1", Date(-1933468192), Date(-1933468192)))
        calendarEventsList.add(CalendarEvent("title 2", "descripcion 2", Date(-1933468192), Date(-1933468192)))
        return calendarEventsList
    }
}
