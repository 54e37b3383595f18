/*
 * Formats Date values into display strings and numeric parts, building a new SimpleDateFormat on
 * each call with English month and day names. Methods that set a time zone render in
 * America/Argentina/Buenos_Aires. setLongDate, setMonthOfDate, the get...FromDate methods,
 * getCurrentYear and getCurrentMonth use the device's default zone instead, so near midnight the
 * two groups can differ on day, month or year.
 */
package com.zentanex.g20.lib

import android.annotation.SuppressLint

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@SuppressLint("SimpleDateFormat")
object DateUtil {
    private const val DEFAULT_FORMAT = "dd MMM"
    private const val DEFAULT_FORMAT_YEAR = "dd MMM yyyy"
    private const val DEFAULT_FORMAT_FULL = "d MMMM yyyy"
    private const val GET_NUMBER_DAY = "dd"
    private const val GET_NUMBER_MONTH = "MM"
    private const val GET_NUMBER_YEAR = "yyyy"
    private const val GET_DAY_MONTH = "dd MMMM"
    private const val GET_MONTH = "MMMM"
    /**
     * Gives a 12-hour time with an AM/PM marker, for example 9:05 PM.
     */
    private const val SCHEDULE_HOUR_FORMAT = "h:mm aa"
    /**
     * The pattern ends in a space, so getDateForSchedule returns the weekday, a comma, the day
     * number and the full month name followed by a trailing space.
     */
    private const val SCHEDULE_DATE_FORMAT =  "EEEE, d MMMM "


    fun setLongDate(date: Date): String {
        val f = SimpleDateFormat(DEFAULT_FORMAT_FULL, Locale.ENGLISH)
        return f.format(date.time)
    }

    fun setShortDate(date: Date): String {
        val f = SimpleDateFormat(DEFAULT_FORMAT,Locale.ENGLISH)
        f.timeZone = TimeZone.getTimeZone("America/Argentina/Buenos_Aires")
        return f.format(date.time)
    }

    /**
     * A null date throws at date!!, and setDayOfDate behaves the same way.
     */
    fun setShortDateYear(date: Date?): String {
        val f = SimpleDateFormat(DEFAULT_FORMAT_YEAR,Locale.ENGLISH)
        f.timeZone = TimeZone.getTimeZone("America/Argentina/Buenos_Aires")
        return f.format(date!!.time)
    }

    fun setMonthOfDate(date: Date): String {
        val f = SimpleDateFormat(GET_MONTH, Locale.ENGLISH)
        return f.format(date.time)
    }

    /**
     * Parses the number back out of the formatted text: "dd" gives "07", which toInt turns into 7.
     * The month and year methods work the same way with "MM" and "yyyy".
     */
    fun getDayFromDate(date: Date): Int {
        val f = SimpleDateFormat(GET_NUMBER_DAY, Locale.ENGLISH)
        return f.format(date.time).toInt()
    }

    fun getMonthFromDate(date: Date): Int {
        val f = SimpleDateFormat(GET_NUMBER_MONTH, Locale.ENGLISH)
        return f.format(date.time).toInt()
    }

    fun getYearFromDate(date: Date): Int {
        val f = SimpleDateFormat(GET_NUMBER_YEAR, Locale.ENGLISH)
        return f.format(date.time).toInt()
    }
    /**
     * Reads today's day in the fixed zone, while getCurrentMonth and getCurrentYear read the
     * default zone.
     */
    fun getCurrentDay(): Int {
        val f = SimpleDateFormat(GET_NUMBER_DAY, Locale.ENGLISH)
        f.timeZone = TimeZone.getTimeZone("America/Argentina/Buenos_Aires")
        val date = Date()
        return f.format(date).toInt()
    }
    /**
     * Returns the current year, taken from the default-zone Calendar.
     */
    fun getCurrentYear(): Int{
        val c = Calendar.getInstance()
        return c.get(Calendar.YEAR)
    }
    fun getCurrentMonth():Int{
        val f = SimpleDateFormat(GET_NUMBER_MONTH, Locale.ENGLISH)
        val date = Date()
        return f.format(date).toInt()
    }
    fun getDateForSchedule(date: Date): String {
        val f = SimpleDateFormat(SCHEDULE_DATE_FORMAT,  Locale.ENGLISH)
        f.timeZone = TimeZone.getTimeZone("America/Argentina/Buenos_Aires")
        return f.format(date.time)
    }

    fun getHourForSchedule(date: Date): String {
        val f = SimpleDateFormat(SCHEDULE_HOUR_FORMAT, Locale.ENGLISH)
        f.timeZone = TimeZone.getTimeZone("America/Argentina/Buenos_Aires")
        return f.format(date.time)
    }
    fun setDayOfDate(date: Date?): String {
        val f = SimpleDateFormat(GET_DAY_MONTH, Locale.ENGLISH)
        f.timeZone = TimeZone.getTimeZone("America/Argentina/Buenos_Aires")
        return f.format(date!!.time)
    }
}
