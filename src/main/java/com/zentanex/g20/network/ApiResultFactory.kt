/*
 * Parses the servers' JSON replies into model objects. Each public method walks one reply with the
 * private helpers. list applies a parser to every object of an array, date and optDate turn ISO
 * strings into Date, optString turns null or absent keys into null, and workStreamIcon maps icon
 * names to drawable ids. Some lists are then sorted in place with comparators, and others keep
 * server order. A missing required key, an unparseable date or an unknown icon name throws, so one
 * bad item fails the whole reply.
 */
package com.zentanex.g20.network

import com.zentanex.g20.R
import com.zentanex.g20.model.CalendarEvent
import com.zentanex.g20.model.Contact
import com.zentanex.g20.model.Document
import com.zentanex.g20.model.Event
import com.zentanex.g20.model.FlickrPhoto
import com.zentanex.g20.model.Institutional
import com.zentanex.g20.model.MapMarker
import com.zentanex.g20.model.Meeting
import com.zentanex.g20.model.News
import com.zentanex.g20.model.PartnerSchedule
import com.zentanex.g20.model.PressMeeting
import com.zentanex.g20.model.Province
import com.zentanex.g20.model.ProvinceImage
import com.zentanex.g20.model.ProvinceMedia
import com.zentanex.g20.model.ProvinceVideo
import com.zentanex.g20.model.Schedule
import com.zentanex.g20.model.Vip
import com.zentanex.g20.model.WorkStreams
import com.zentanex.g20.network.results.FlickrPhotosApiResult
import com.zentanex.g20.network.results.NewsApiResult

import java.util.Date

import org.joda.time.DateTime
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Turns the servers' JSON into the models, each list sorted. The backend's format:
 * - every object holds its model's properties under the same names (Meeting: code, title, place,
 *   scheduleList, information, startDate, ...); a list is an array of such objects; a nullable
 *   property may be null or left out;
 * - dates are ISO 8601 strings with offset, e.g. "2018-11-30T09:00:00-03:00";
 * - a Province's mediaList item is {"imageUrl": ...} or {"youtubeVideoId": ...};
 * - WorkStreams.drawable is the name of the icon's drawable, e.g. "finance_icon";
 * - news items also carry "featured": true or false, read only by the server's filter;
 * - lists (provincias, eventos, noticias, workstreams) answer
 *   {"count": total, "offset": o, "limit": l, "results": [...]}; a meeting or press meeting answers
 *   its object; paginas answers the Institutional object {"about", "activities", "g20Info"}.
 * Flickr's answer is that of flickr.photosets.getPhotos with the url_s and url_m extras.
 */
object ApiResultFactory {

    /**
     * Maps each object under results to a Province, passing its mediaList through
     * parseProvinceMedia; url is the only optional value. The list is sorted with
     * ProvinceNameComparator before it is returned.
     */
    fun parseProvinceList(json: JSONObject): ArrayList<Province> {
        return list(json.getJSONArray("results")) {
            Province(it.getString("name"), it.getString("featuredImage"), it.getString("information"),
                    optString(it, "url"), it.getString("population"), it.getString("size"), it.getString("capital"),
                    it.getString("mainExport"), it.getString("mapUrl"), list(it.getJSONArray("mediaList"), ::parseProvinceMedia))
        }.also { it.sortWith(ProvinceNameComparator) }
    }

    /**
     * Both dates are required, so a null or missing one throws. The list is sorted with
     * EventStartDateComparator.
     */
    fun parseEventList(json: JSONObject): ArrayList<Event> {
        return list(json.getJSONArray("results")) {
            Event(it.getString("title"), date(it, "startDate"), date(it, "endDate"), it.getString("category"), it.getString("place"))
        }.also { it.sortWith(EventStartDateComparator) }
    }

    /**
     * Builds a Meeting in its constructor's argument order. sortWith is stable, so in each pair of
     * sorts the second sort sets the main order. Items the second comparator treats as equal keep
     * the order the first sort gave them.
     */
    fun parseMeeting(json: JSONObject): Meeting {
        val contacts = list(json.getJSONArray("contacts"), ::parseContact)
        // Stable sorts: grouped by country, by name within a country.
        contacts.sortWith(MeetingContactNameSecondComparator)
        contacts.sortWith(MeetingContactCountrySecondComparator)
        val g20Contacts = list(json.getJSONArray("g20Contacts"), ::parseContact)
        g20Contacts.sortWith(ContactNameComparator)
        g20Contacts.sortWith(ContactCountryComparator)
        // scheduleList, documents and partnerScheduleList are sorted; mapMarkers, listCalendar and
        // vips keep server order. Only venueFileUrl and the nested dates may be missing;
        // startDate, endDate and mapZoom are required.
        return Meeting(json.getString("code"), json.getString("title"), json.getString("place"),
                list(json.getJSONArray("scheduleList"), ::parseSchedule).also { it.sortWith(ScheduleStartDateComparator) },
                json.getString("information"), date(json, "startDate"), date(json, "endDate"), contacts,
                list(json.getJSONArray("mapMarkers"), ::parseMapMarker),
                list(json.getJSONArray("documents"), ::parseDocument).also { it.sortWith(DocumentTitleComparator) },
                optString(json, "venueFileUrl"), json.getInt("mapZoom"),
                list(json.getJSONArray("listCalendar")) {
                    // Calendar dates are optional: a null or absent key gives null.
                    CalendarEvent(it.getString("title"), it.getString("description"), optDate(it, "startDate"), optDate(it, "endDate"))
                },
                list(json.getJSONArray("vips"), ::parseVip),
                list(json.getJSONArray("partnerScheduleList")) {
                    PartnerSchedule(it.getString("title"), it.getString("description"), optDate(it, "startDate"),
                            optDate(it, "endDate"), it.getString("location"))
                }.also { it.sortWith(MeetingPartnerScheduleStartDateComparator) },
                json.getString("beforeTravelling"), json.getString("transportShuttles"), g20Contacts,
                json.getString("subSectionOrder"))
    }

    /**
     * Applies the same two-pass stable sort as parseMeeting to g20Contacts, here with the press
     * comparators.
     */
    fun parsePressMeeting(json: JSONObject): PressMeeting {
        val g20Contacts = list(json.getJSONArray("g20Contacts"), ::parseContact)
        // Stable sorts: grouped by country, by name within a country.
        g20Contacts.sortWith(PressMeetingContactNameComparator)
        g20Contacts.sortWith(PressMeetingContactCountryComparator)
        // Arguments follow PressMeeting's constructor order. Only endDate and venueFileUrl may be
        // missing.
        return PressMeeting(json.getString("code"), json.getString("title"), json.getString("place"),
                date(json, "startDate"), optDate(json, "endDate"),
                list(json.getJSONArray("scheduleList"), ::parseSchedule).also { it.sortWith(PressMeetingStartDateComparator) },
                json.getString("coverage"), json.getString("meeting"), json.getString("info"),
                list(json.getJSONArray("documents"), ::parseDocument).also { it.sortWith(PressMeetingDocumentTitleComparator) },
                optString(json, "venueFileUrl"), list(json.getJSONArray("vips"), ::parseVip),
                json.getString("additionalInfo"), json.getString("internationalMediaCentre"),
                json.getString("shuttleTimetable"), g20Contacts, json.getInt("mapZoom"),
                list(json.getJSONArray("mapMarkers"), ::parseMapMarker))
    }

    /**
     * Wraps the page with count, offset and limit from the reply, for paging. The sort orders only
     * this page, not items across pages.
     */
    fun parseNewsList(json: JSONObject): NewsApiResult {
        val news = list(json.getJSONArray("results")) {
            News(it.getString("title"), it.getString("image"), date(it, "publishedAt"), it.getString("description"),
                    it.getString("body"), optString(it, "url"))
        }
        news.sortWith(NewsPublishedAtComparator)
        return NewsApiResult(news, json.getInt("count"), json.getInt("offset"), json.getInt("limit"))
    }

    /**
     * All three keys are required, and their values are passed on unchanged.
     */
    fun parseInstitutionalContents(json: JSONObject): Institutional {
        return Institutional(json.getString("about"), json.getString("activities"), json.getString("g20Info"))
    }

    /**
     * Each icon name goes through workStreamIcon, so one unknown name aborts the whole list with
     * JSONException. Server order is kept.
     */
    fun parseInstitutionalWorkStreamList(json: JSONObject): ArrayList<WorkStreams> {
        return list(json.getJSONArray("results")) {
            WorkStreams(it.getString("title"), workStreamIcon(it.getString("drawable")), it.getString("color"), it.getString("detail"))
        }
    }

    /**
     * The photos sit under photoset.photo. Every photo needs both url_s and url_m, so a photo
     * missing either one throws.
     */
    fun parseFlickrPhotos(json: JSONObject): FlickrPhotosApiResult {
        return FlickrPhotosApiResult(list(json.getJSONObject("photoset").getJSONArray("photo")) {
            FlickrPhoto(it.getString("id"), it.getString("title"), it.getString("url_s"), it.getString("url_m"))
        })
    }

    private fun parseProvinceMedia(json: JSONObject): ProvinceMedia {
        // The presence of youtubeVideoId picks the video type even if imageUrl is also set. An
        // object with neither key throws on imageUrl.
        return if (json.has("youtubeVideoId")) ProvinceVideo(json.getString("youtubeVideoId")) else ProvinceImage(json.getString("imageUrl"))
    }

    private fun parseSchedule(json: JSONObject): Schedule {
        return Schedule(json.getString("title"), json.getString("description"), optDate(json, "startDate"),
                optDate(json, "endDate"), json.getString("location"))
    }

    /**
     * country and typeContact may be null or absent; name, phone and email are required.
     */
    private fun parseContact(json: JSONObject): Contact {
        return Contact(json.getString("name"), json.getString("phone"), json.getString("email"),
                optString(json, "country"), optString(json, "typeContact"))
    }

    private fun parseMapMarker(json: JSONObject): MapMarker {
        return MapMarker(json.getDouble("latitude"), json.getDouble("longitude"), json.getString("title"),
                json.getString("description"), json.getString("color"), json.getString("category"))
    }

    private fun parseDocument(json: JSONObject): Document {
        return Document(json.getString("title"), json.getString("url"))
    }

    /**
     * position and pressEmail are optional; the other four values are required.
     */
    private fun parseVip(json: JSONObject): Vip {
        return Vip(json.getString("name"), json.getString("photoUrl"), json.getString("country"),
                json.getString("countryFlag"), optString(json, "position"), optString(json, "pressEmail"))
    }

    /**
     * The app's drawable for a work stream's icon name.
     */
    private fun workStreamIcon(name: String): Int {
        // Names must match exactly, including case. Any other name throws JSONException, so the
        // caller fails just as it would on malformed JSON.
        return when (name) {
            "finance_icon" -> R.drawable.finance_icon
            "agriculture_icon" -> R.drawable.agriculture_icon
            "anti_corruption_icon" -> R.drawable.anti_corruption_icon
            "climate_sustainability_icon" -> R.drawable.climate_sustainability_icon
            "development_icon" -> R.drawable.development_icon
            "digital_economy_icon" -> R.drawable.digital_economy_icon
            "education_icon" -> R.drawable.education_icon
            "employment_icon" -> R.drawable.employment_icon
            "energy_transition" -> R.drawable.energy_transition
            "trade_and_investment_icon" -> R.drawable.trade_and_investment_icon
            "health_icon" -> R.drawable.health_icon
            else -> throw JSONException("Unknown work stream icon $name")
        }
    }

    /**
     * Builds the list by index and keeps array order. Each element must be an object, or
     * getJSONObject throws. An empty array gives an empty list.
     */
    private fun <T> list(array: JSONArray, parse: (JSONObject) -> T): ArrayList<T> {
        return (0 until array.length()).mapTo(ArrayList()) { parse(array.getJSONObject(it)) }
    }

    /**
     * Joda's DateTime.parse reads the offset, so "2018-11-30T21:00:00+09:00" becomes the instant
     * 12:00 UTC. A malformed string throws IllegalArgumentException.
     */
    private fun date(json: JSONObject, key: String): Date = DateTime.parse(json.getString(key)).toDate()

    /**
     * isNull is true both for a missing key and for an explicit JSON null, so either gives null
     * instead of throwing.
     */
    private fun optDate(json: JSONObject, key: String): Date? = if (json.isNull(key)) null else date(json, key)

    /**
     * Follows the same null rule as optDate; any other value comes back as its string.
     */
    private fun optString(json: JSONObject, key: String): String? = if (json.isNull(key)) null else json.getString(key)
}
