/*
 * Serves hand-written JSON to the stub server, one file per endpoint via TestServer.start, then
 * calls the ApiClient, FlickrApiClient and YoutubeApiClient methods through the shared await
 * helper and checks the parsed models and the order of each list. Small builder functions write
 * one JSON object per model, with only the fields a test varies as parameters. The meeting string
 * carries every field of both meeting kinds, so one text can be served for both. Each test starts
 * the server with its own files before making any call. One check calls
 * ApiResultFactory.parseNewsList directly, with no request at all.
 */
package com.zentanex.g20.network

import com.android.volley.ParseError
import com.zentanex.g20.R
import com.zentanex.g20.TestServer
import com.zentanex.g20.model.Event
import com.zentanex.g20.model.Meeting
import com.zentanex.g20.model.PressMeeting
import com.zentanex.g20.model.Province
import com.zentanex.g20.model.ProvinceImage
import com.zentanex.g20.model.ProvinceVideo
import com.zentanex.g20.model.WorkStreams
import com.zentanex.g20.model.YoutubeVideo
import com.zentanex.g20.model.Institutional
import com.zentanex.g20.network.results.FlickrPhotosApiResult
import com.zentanex.g20.network.results.NewsApiResult
import org.joda.time.DateTime
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Each parser on the stub server's answers, good and malformed, and the orders the lists come in. */
@RunWith(RobolectricTestRunner::class)
class ParsersTest {
    /**
     * A getter, not a stored value, so each use asks the current Application for its apiClient.
     */
    private val api get() = app().apiClient

    /**
     * Builds an ISO-8601 timestamp with a fixed time and offset from a day number. The day is
     * appended after a literal 0, so only days 1 to 9 give a valid value; day 10 would produce a
     * three-digit day.
     */
    private fun date(day: Int) = "2027-01-0${day}T09:00:00-03:00"
    /**
     * The same instant as epoch milliseconds, parsed by Joda. Parsed models expose java.util.Date,
     * and comparing millis makes the check independent of the -03:00 offset.
     */
    private fun ms(day: Int) = DateTime.parse(date(day)).millis

    /**
     * Every fact-sheet field is fixed. The media list holds one entry with imageUrl and one with
     * youtubeVideoId, so a test can check that the key present decides whether an entry becomes a
     * ProvinceImage or a ProvinceVideo.
     */
    private fun province(name: String) = """{"name":"$name","featuredImage":"f","information":"i","url":null,
        "population":"1","size":"2","capital":"c","mainExport":"e","mapUrl":"m",
        "mediaList":[{"imageUrl":"img"},{"youtubeVideoId":"vid"}]}"""
    /**
     * Start and end fall on the same day. Only the title, the day and the category vary, and those
     * three drive the sort and filter checks.
     */
    private fun event(title: String, day: Int, category: String) =
            """{"title":"$title","startDate":"${date(day)}","endDate":"${date(day)}","category":"$category","place":"p"}"""
    /**
     * featured is inserted without quotes, so it reaches the parser as a JSON boolean rather than
     * a string.
     */
    private fun news(title: String, day: Int, featured: Boolean) = """{"title":"$title","image":"i","publishedAt":"${date(day)}",
        "description":"d","body":"b","url":null,"featured":$featured}"""
    /**
     * endDate is always JSON null here. Only startDate takes part in the ordering.
     */
    private fun schedule(title: String, day: Int) =
            """{"title":"$title","description":"d","startDate":"${date(day)}","endDate":null,"location":"l"}"""
    /**
     * Only the name and the country vary, because those are the two sort keys for contacts.
     */
    private fun contact(name: String, country: String) = """{"name":"$name","phone":"1","email":"e","country":"$country"}"""

    // One object holding the fields of both a meeting and a press meeting, each list out of order.
    private val schedules = "[${schedule("second", 2)},${schedule("third", 3)},${schedule("first", 1)}]"
    /**
     * Zoe and Bea share Brasil. The expected order Al, Bea, Zoe, Ana therefore shows that
     * countries sort first (Argentina, Brasil, China) and names sort only within a country.
     */
    private val contacts = "[${contact("Zoe", "Brasil")},${contact("Ana", "China")},${contact("Bea", "Brasil")},${contact("Al", "Argentina")}]"
    /**
     * The same schedule and contact lists fill both the plain and the partner/G20 fields. The code
     * CODE-1 can then be looked up by getMeeting and by getPressMeeting alike.
     */
    private val meeting = """{"code":"CODE-1","title":"t","place":"p","startDate":"${date(1)}","endDate":"${date(3)}",
        "scheduleList":$schedules,"partnerScheduleList":$schedules,"contacts":$contacts,"g20Contacts":$contacts,
        "documents":[{"title":"Visa","url":"u"},{"title":"Agenda","url":"u"},{"title":"Map","url":"u"}],
        "mapMarkers":[{"latitude":-34.6,"longitude":-58.4,"title":"Hotel","description":"d","color":"#ff0000","category":"Venue"}],
        "listCalendar":[{"title":"c","description":"d","startDate":"${date(1)}","endDate":null}],
        "vips":[{"name":"v","photoUrl":"p","country":"c","countryFlag":"f"}],"mapZoom":14,"information":"i",
        "venueFileUrl":null,"beforeTravelling":"b","transportShuttles":"t","subSectionOrder":"1","coverage":"c",
        "meeting":"m","info":"i","additionalInfo":"a","internationalMediaCentre":"imc","shuttleTimetable":"s"}"""

    /**
     * Follows a playlist item's snippet layout: the video id sits under resourceId, and the time
     * is UTC with milliseconds.
     */
    private fun youtubeItem(id: String, day: Int) = """{"snippet":{"publishedAt":"2027-01-0${day}T12:00:00.000Z","title":"T$id",
        "thumbnails":{"default":{"url":"u"}},"resourceId":{"videoId":"$id"}}}"""

    /**
     * Checks that provinces are sorted by name, events by start date, and that the category
     * argument narrows the event list.
     */
    @Test
    fun provincesByNameEventsByStartAndFilteredByCategory() {
        // Both lists are served out of order: provinces as Salta, Jujuy, Mendoza, and events as c
        // (day 3), a (day 1), b (day 2).
        TestServer.start("provinces.json" to "[${province("Salta")},${province("Jujuy")},${province("Mendoza")}]",
                "events.json" to "[${event("c", 3, "finance")},${event("a", 1, "sherpa")},${event("b", 2, "finance")}]")
        @Suppress("UNCHECKED_CAST") val provinces = api.getProvinces().await() as ArrayList<Province>
        assertEquals(listOf("Jujuy", "Mendoza", "Salta"), provinces.map { it.name })
        // After sorting, index 0 is Jujuy. Its media entries keep the order they were served in:
        // image first, then video.
        val media = provinces[0].mediaList
        assertEquals("img", (media[0] as ProvinceImage).imageUrl)
        assertEquals("vid", (media[1] as ProvinceVideo).youtubeVideoId)

        // The calendar's tabs: all (null), "sherpa", "finance".
        @Suppress("UNCHECKED_CAST") val all = api.getEvents(null).await() as ArrayList<Event>
        // The events are sorted by start day 1, 2, 3, which gives a, b, c whatever order they were
        // served in.
        assertEquals(listOf("a", "b", "c"), all.map { it.title })
        // The -03:00 offset is honoured: the parsed Date matches the Joda millis of the same
        // string.
        assertEquals(ms(1), all[0].startDate.time)
        // A local helper that makes a fresh filtered call on each use and keeps only the titles.
        fun titles(filter: String) = (api.getEvents(filter).await() as ArrayList<*>).map { (it as Event).title }
        assertEquals(listOf("a"), titles("sherpa"))
        // Filtering keeps the date order among what remains: b (day 2) before c (day 3).
        assertEquals(listOf("b", "c"), titles("finance"))
    }

    /**
     * Checks the ordering rules for both meeting kinds: schedules by date, contacts by country
     * then name, documents by title.
     */
    @Test
    fun meetingListsSortedByDateCountryThenNameAndTitle() {
        // The identical meeting object is served from both files, so any difference between
        // Meeting and PressMeeting comes from their parsers.
        TestServer.start("meetings.json" to "[$meeting]", "press_meetings.json" to "[$meeting]")
        val m = api.getMeeting("CODE-1").await() as Meeting
        val p = api.getPressMeeting("CODE-1").await() as PressMeeting
        val byDate = listOf("first", "second", "third")
        // This order follows from the contacts above: Argentina, then Brasil (Bea before Zoe),
        // then China.
        val byCountryThenName = listOf("Al", "Bea", "Zoe", "Ana")
        val byTitle = listOf("Agenda", "Map", "Visa")
        // The schedules were served as second, third, first, and every schedule list must come
        // back ordered by start day.
        assertEquals(byDate, m.scheduleList.map { it.title })
        assertEquals(byDate, m.partnerScheduleList.map { it.title })
        assertEquals(byDate, p.scheduleList.map { it.title })
        assertEquals(byCountryThenName, m.contacts.map { it.name })
        assertEquals(byCountryThenName, m.g20Contacts.map { it.name })
        assertEquals(byCountryThenName, p.g20Contacts.map { it.name })
        assertEquals(byTitle, m.documents.map { it.title })
        assertEquals(byTitle, p.documents.map { it.title })
        // startDate is nullable on a schedule, so it needs !!. Here it holds the parsed day-1
        // instant.
        assertEquals(ms(1), m.scheduleList[0].startDate!!.time)
        // mapZoom is read as an integer in both kinds, from the served 14.
        assertEquals(listOf(14, 14), listOf(m.mapZoom, p.mapZoom))
        assertEquals("Venue", m.mapMarkers[0].category)
        assertEquals("imc", p.internationalMediaCentre)
    }

    /**
     * Checks that a schedule with a null startDate sorts ahead of every dated one.
     */
    @Test
    fun schedulesWithoutAStartDateComeFirst() {
        val undated = """{"title":"undated","description":"d","startDate":null,"endDate":null,"location":"l"}"""
        // String.replace swaps every occurrence, so both scheduleList and partnerScheduleList get
        // the list that includes the undated entry, served in the middle.
        val withUndated = meeting.replace(schedules, "[${schedule("first", 1)},$undated,${schedule("second", 2)}]")
        TestServer.start("meetings.json" to "[$withUndated]", "press_meetings.json" to "[$withUndated]")
        val m = api.getMeeting("CODE-1").await() as Meeting
        val p = api.getPressMeeting("CODE-1").await() as PressMeeting
        // Expected: the null date first, then the dated entries ascending.
        val order = listOf("undated", "first", "second")
        assertEquals(order, m.scheduleList.map { it.title })
        assertEquals(order, m.partnerScheduleList.map { it.title })
        assertEquals(order, p.scheduleList.map { it.title })
    }

    /**
     * Checks paging and the featured filter on news, and the newest-first sort in the news parser.
     */
    @Test
    fun newsPagedNewestFirstAndFeaturedOnly() {
        // Three items: a on day 1 (featured), b on day 2 (not featured), c on day 3 (featured).
        TestServer.start("news.json" to "[${news("a", 1, true)},${news("b", 2, false)},${news("c", 3, true)}]")
        // Newest first is c, b, a. Offset 1 with limit 1 selects b, while count stays 3, the total
        // number of items rather than the page length.
        val page = api.getNews(1, 1).await() as NewsApiResult
        assertEquals(listOf("b"), page.news.map { it.title })
        assertEquals(listOf(3, 1, 1), listOf(page.count, page.offset, page.limit))
        // Only a and c are featured, and they come back newest first as c, a.
        val featured = api.getFeaturedNews().await() as NewsApiResult
        assertEquals(listOf("c", "a"), featured.news.map { it.title })
        // The server already answers newest first, so the app's own order is shown on an answer that is not.
        val unordered = ApiResultFactory.parseNewsList(JSONObject(
                """{"count":3,"offset":0,"limit":3,"results":[${news("a", 1, false)},${news("c", 3, false)},${news("b", 2, false)}]}"""))
        // The results were given as a, c, b. Sorting by publishedAt descending gives c (day 3), b
        // (day 2), a (day 1).
        assertEquals(listOf("c", "b", "a"), unordered.news.map { it.title })
    }

    /**
     * Checks the institutional pages object and the mapping of a work stream's drawable name.
     */
    @Test
    fun institutionalPagesAndWorkStreams() {
        // pages.json is a single object, while workstreams.json is a list.
        TestServer.start("pages.json" to """{"about":"A","activities":"B","g20Info":"C"}""",
                "workstreams.json" to """[{"title":"FINANCE","drawable":"finance_icon","color":"#87c979","detail":"d"}]""")
        val pages = api.getInstitutionalContents().await() as Institutional
        assertEquals(listOf("A", "B", "C"), listOf(pages.about, pages.activities, pages.g20Info))
        val stream = (api.getInstitutionalWorkStreams().await() as ArrayList<*>).single() as WorkStreams
        // The drawable field is a resource name in the JSON and becomes the matching R.drawable
        // id.
        assertEquals(R.drawable.finance_icon, stream.drawable)
        assertEquals("#87c979", stream.color)
    }

    /**
     * Checks that the count argument limits Flickr photos and YouTube videos, and how their fields
     * are mapped.
     */
    @Test
    fun flickrPhotosPerPageAndYoutubeVideosMaxResults() {
        // id is a JSON string. url_s and url_m become imageSmallUrl and imageMediumUrl.
        val photo = { id: Int -> """{"id":"$id","title":"P$id","url_s":"s$id","url_m":"m$id"}""" }
        // Three photos and three videos are served; v2 and v3 share the same day.
        TestServer.start("flickr_photos.json" to "[${photo(1)},${photo(2)},${photo(3)}]",
                "youtube_videos.json" to "[${youtubeItem("v1", 2)},${youtubeItem("v2", 1)},${youtubeItem("v3", 1)}]")
        // Asking for 2 gives the first two photos, in the order they were served.
        val photos = (app().flickrApiClient.getFlickrPhotos(2).await() as FlickrPhotosApiResult).flickrPhotos
        assertEquals(listOf("1", "2"), photos.map { it.id })
        assertEquals(listOf("P1", "s1", "m1"), photos[0].let { listOf(it.title, it.imageSmallUrl, it.imageMediumUrl) })
        @Suppress("UNCHECKED_CAST") val videos = app().youtubeApiClient.getVideos(2).await() as ArrayList<YoutubeVideo>
        // Asking for 2 gives v1 and v2, the first two items as served.
        assertEquals(listOf("v1", "v2"), videos.map { it.id })
        assertEquals("Tv1", videos[0].title)
        // publishedAt is a UTC time with milliseconds. It is compared as epoch millis.
        assertEquals(DateTime.parse("2027-01-02T12:00:00Z").millis, videos[0].publishedDate.time)
        // The thumbnails come through as JSON text, and the test parses them again here.
        assertEquals("u", JSONObject(videos[0].thumbnails).getJSONObject("default").getString("url"))
    }

    /**
     * Checks that every parser failure reaches the onError callback, and which error type each
     * endpoint gives.
     */
    @Test
    fun malformedAnswersReachTheSubscriberAsErrors() {
        // Each file is broken in its own way: a province missing its fields, event dates that are
        // not dates, news without a title, meetings with only a code, pages that are not JSON, a
        // drawable name with no resource, and empty Flickr and YouTube items.
        TestServer.start("provinces.json" to """[{"name":"no other fields"}]""",
                "events.json" to """[{"title":"t","startDate":"soon","endDate":"soon","category":"c","place":"p"}]""",
                "news.json" to """[{"publishedAt":"${date(1)}","featured":true}]""",
                "meetings.json" to """[{"code":"BAD"}]""", "press_meetings.json" to """[{"code":"BAD"}]""",
                "pages.json" to "not json", "workstreams.json" to """[{"title":"T","drawable":"no_icon","color":"#fff","detail":"d"}]""",
                "flickr_photos.json" to "[{}]", "youtube_videos.json" to "[{}]")
        // Maps each call to the error class it should give. The unparseable event dates give
        // IllegalArgumentException, the non-JSON pages answer gives Volley's ParseError, and all
        // the others give JSONException.
        val calls = mapOf(
                api.getProvinces() to JSONException::class, api.getEvents() to IllegalArgumentException::class,
                api.getNews(0, 10) to JSONException::class, api.getFeaturedNews() to JSONException::class,
                api.getMeeting("BAD") to JSONException::class, api.getPressMeeting("BAD") to JSONException::class,
                api.getInstitutionalContents() to ParseError::class, api.getInstitutionalWorkStreams() to JSONException::class,
                app().flickrApiClient.getFlickrPhotos(6) to JSONException::class,
                app().youtubeApiClient.getVideos(3) to JSONException::class)
        // The expected class is the assertion message, so a failure names the endpoint's expected
        // error.
        calls.forEach { (call, error) -> assertTrue("$error", error.isInstance(call.await())) }
    }
}
