/*
 * Converts dates and times between fixed text patterns, either by formatting a Date or Calendar
 * directly or by parsing a string with one SimpleDateFormat pattern and formatting the parsed Date
 * with another. Every formatter is built with the device's default locale and time zone. Each
 * method stores its formatter, its parsed Date and its result in the shared fields, then returns
 * the result. The string-parsing methods return null when the input does not match their first
 * pattern.
 */
package com.mibeto.dailyreport.utils

import android.content.Context

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

open class DateSet(var context: Context) {
    /**
     * Both fields are lateinit, so reading them before any conversion has run throws
     * UninitializedPropertyAccessException. The three methods that take a Date or Calendar assign
     * simpleDateFormat but never assign date.
     */
    lateinit var simpleDateFormat: SimpleDateFormat
    lateinit var date: Date
    /**
     * Holds the last result of any method. A parse failure sets it to null, so that call returns
     * null. Every call also overwrites simpleDateFormat and date, so one instance is not meant for
     * concurrent calls.
     */
    var tempDate: String? = null
    /**
     * Set once at construction, so it holds the moment the instance was created, in the default
     * time zone and locale, not the time of any later call.
     */
    var mCalendar: Calendar

    init {
        mCalendar = Calendar.getInstance()
    }

    open fun convertDateObjectToString(date: Date): String? {
        // EEEE and MMMM write the full weekday and month names of the default locale, giving
        // Sunday, October 22, 2017 in English.
        simpleDateFormat = SimpleDateFormat("EEEE, MMMM dd, yyyy")
        try {
            tempDate = simpleDateFormat.format(date)
        } catch (e1: ParseException) {
            e1.printStackTrace()
        }

        return tempDate
    }

    open fun convertCalendarObjectToString(calendar: Calendar): String? {
        // Only the instant of calendar is used, and it is shown in the default zone, not the
        // calendar's own zone. hh runs from 01 to 12, so 14:05 becomes 02:05 PM.
        simpleDateFormat = SimpleDateFormat("hh:mm a")
        try {
            tempDate = simpleDateFormat.format(calendar.time)
        } catch (e1: ParseException) {
            e1.printStackTrace()
        }

        return tempDate
    }

    open fun convertDateObjectToStringDB(date: Date): String? {
        // The yyyy-MM-dd result, such as 2017-10-22, is the input form that
        // convertDateFormatYMDToDMY and convertDateFormatYMDToDEY expect, so those methods can
        // take it directly.
        simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        try {
            tempDate = simpleDateFormat.format(date)
        } catch (e1: ParseException) {
            e1.printStackTrace()
        }

        return tempDate
    }

    // Convert Date Format 11-11-2017 (dd-MM-yyyy) To 11 Nov 2017 (dd MMM yyyy)
    open fun convertDateFormatDMYToDMMMY(mDate: String): String? {
        try {
            simpleDateFormat = SimpleDateFormat("dd-MM-yyyy")
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing. For example, 32-01-2017 parses as 1 Feb 2017 and gives 01 Feb 2017. Text
            // after a complete match is ignored.
            date = simpleDateFormat.parse(mDate)
            simpleDateFormat = SimpleDateFormat("dd MMM yyyy")
            tempDate = simpleDateFormat.format(date)
        } catch (ex: ParseException) {
            ex.printStackTrace()
            tempDate = null
        }

        return tempDate
    }

    open fun convertDateFormatYMDToDMY(mDate: String): String? {
        try {
            simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            // Only the separators and field order change, so 2017-10-22 becomes 22/10/2017.
            date = simpleDateFormat.parse(mDate)
            simpleDateFormat = SimpleDateFormat("dd/MM/yyyy")
            tempDate = simpleDateFormat.format(date)
        } catch (ex: ParseException) {
            ex.printStackTrace()
            tempDate = null
        }

        return tempDate
    }

    // Convert Time Format 11:30 AM (hh:mm a) To 11 (HH)
    open fun convertDateFormatHMSToH(mDate: String): String? {
        try {
            simpleDateFormat = SimpleDateFormat("hh:mm a")
            // A time-only pattern produces a Date on 1 January 1970, and only its hour is kept.
            // 02:15 PM gives 14, and 12:00 AM gives 00.
            date = simpleDateFormat.parse(mDate)
            simpleDateFormat = SimpleDateFormat("HH")
            tempDate = simpleDateFormat.format(date)
        } catch (ex: ParseException) {
            ex.printStackTrace()
            tempDate = null
        }

        return tempDate
    }

    // Convert Time Format 11:30 AM (hh:mm a) To 30 (mm)
    open fun convertDateFormatHMSToM(mDate: String): String? {
        try {
            simpleDateFormat = SimpleDateFormat("hh:mm a")
            // The AM or PM marker must match the strings of the default locale, so English markers
            // may not parse under another locale.
            date = simpleDateFormat.parse(mDate)
            simpleDateFormat = SimpleDateFormat("mm")
            tempDate = simpleDateFormat.format(date)
        } catch (ex: ParseException) {
            ex.printStackTrace()
            tempDate = null
        }

        return tempDate
    }

    // Convert Calendar Format Tue Nov 14 16:34:04 GMT+05:30 2017 (MM) To 11
    open fun convertToFormatCalendarDateToMonth(mDate: String): String? {
        try {
            simpleDateFormat = SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy")
            // The zone in the text fixes the instant, but the month is formatted in the device's
            // default zone, so near a month boundary it can differ from the month written in the
            // text.
            date = simpleDateFormat.parse(mDate)
            simpleDateFormat = SimpleDateFormat("MM")
            tempDate = simpleDateFormat.format(date)
        } catch (ex: ParseException) {
            ex.printStackTrace()
            tempDate = null
        }

        return tempDate
    }

    // Convert Calendar Format Tue Nov 14 16:34:04 GMT+05:30 2017 (dd) To 14
    open fun convertToFormatCalendarDateToDay(mDate: String): String? {
        try {
            simpleDateFormat = SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy")
            // Tue Nov 14 23:30:00 GMT+00:00 2017 read on a device set to GMT+05:30 is 05:00 on 15
            // Nov, so this returns 15.
            date = simpleDateFormat.parse(mDate)
            simpleDateFormat = SimpleDateFormat("dd")
            tempDate = simpleDateFormat.format(date)
        } catch (ex: ParseException) {
            ex.printStackTrace()
            tempDate = null
        }

        return tempDate
    }

    // Convert Calendar Format Tue Nov 14 16:34:04 GMT+05:30 2017 (yyyy) To 2017
    open fun convertToFormatCalendarDateToYear(mDate: String): String? {
        try {
            simpleDateFormat = SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy")
            // For the same reason, an instant close to midnight on 31 December can give the
            // following or the previous year.
            date = simpleDateFormat.parse(mDate)
            simpleDateFormat = SimpleDateFormat("yyyy")
            tempDate = simpleDateFormat.format(date)
        } catch (ex: ParseException) {
            ex.printStackTrace()
            tempDate = null
        }

        return tempDate
    }

    // Convert Time Format 11:30:30 (HH:mm:ss) To 11:30 (HH:mm)
    open fun convertDateFormatHMSToHM(mDate: String): String? {
        try {
            simpleDateFormat = SimpleDateFormat("HH:mm:ss")
            // Seconds are dropped, not rounded, so 11:30:59 gives 11:30.
            date = simpleDateFormat.parse(mDate)
            simpleDateFormat = SimpleDateFormat("HH:mm")
            tempDate = simpleDateFormat.format(date)
        } catch (ex: ParseException) {
            ex.printStackTrace()
            tempDate = null
        }

        return tempDate
    }

    // Convert Time Format 11:30 (HH:mm) To 11:30:00 (HH:mm:ss)
    open fun convertTimeFormatHMToHMS(mTime: String): String? {
        try {
            simpleDateFormat = SimpleDateFormat("HH:mm")
            // The parsed Date has zero seconds, so the output always ends in :00.
            date = simpleDateFormat.parse(mTime)
            simpleDateFormat = SimpleDateFormat("HH:mm:ss")
            tempDate = simpleDateFormat.format(date)
        } catch (ex: ParseException) {
            ex.printStackTrace()
            tempDate = null
        }

        return tempDate
    }

    // Convert Date Format 2017-11-11 11:30:00(YYYY-MM-DD HH:MM:SS) To 11:30:00(HH:MM:SS)
    open fun convertDateFormatDMYHMSToHMS(mDate: String): String? {
        try {
            simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // The date part must be present for parsing to succeed even though only the time is
            // kept. A bare 11:30:00 returns null.
            date = simpleDateFormat.parse(mDate)
            simpleDateFormat = SimpleDateFormat("HH:mm:ss")
            tempDate = simpleDateFormat.format(date)
        } catch (ex: ParseException) {
            ex.printStackTrace()
            tempDate = null
        }

        return tempDate
    }

    // Convert Date Format 2017-11-11 12:00:30(YYYY-MM-DD HH:MM:SS) To 12:00(HH:MM)
    open fun convertDateFormatDMYHMSToHM(mDate: String): String? {
        try {
            simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            date = simpleDateFormat.parse(mDate)
            simpleDateFormat = SimpleDateFormat("HH:mm")
            tempDate = simpleDateFormat.format(date)
        } catch (ex: ParseException) {
            ex.printStackTrace()
            tempDate = null
        }

        return tempDate
    }

    // Convert Date Format 2017-11-14 03:22:17(yyyy-MM-dd HH:MM:SS) To 03:22 AM(hh:mm a)
    open fun convertDateFormatDMYHMSToHMAMPM(mDate: String): String? {
        try {
            simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            date = simpleDateFormat.parse(mDate)
            // Converts 24-hour time to 12-hour time, so 2017-11-14 15:22:17 gives 03:22 PM.
            simpleDateFormat = SimpleDateFormat("hh:mm a")
            tempDate = simpleDateFormat.format(date)
        } catch (ex: ParseException) {
            ex.printStackTrace()
            tempDate = null
        }

        return tempDate
    }

    // Convert Date Format 22 Oct 2017 (dd MMM YYYY) To 2017-10-22 (YYYY-MM-DD)
    open fun convertDateFormatDMMMYToYMD(mDate: String): String? {
        try {
            // MMM must match the short month name of the default locale, such as Oct in English.
            // The output is all numeric.
            simpleDateFormat = SimpleDateFormat("dd MMM yyyy")
            date = simpleDateFormat.parse(mDate)
            simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            tempDate = simpleDateFormat.format(date)
        } catch (ex: ParseException) {
            ex.printStackTrace()
            tempDate = null
        }

        return tempDate
    }

    // Convert Date Format 2017-10-22 (yyyy-MM-dd) To 22 Sunday 2017 (dd EEEE yyyy)
    open fun convertDateFormatYMDToDEY(mDate: String): String? {
        try {
            simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            date = simpleDateFormat.parse(mDate)
            // The weekday name follows the default locale.
            simpleDateFormat = SimpleDateFormat("dd EEEE yyyy")
            tempDate = simpleDateFormat.format(date)
        } catch (ex: ParseException) {
            ex.printStackTrace()
            tempDate = null
        }

        return tempDate
    }

    // Convert Date Format 01-11-2017 (dd-MM-YYYY) To 2017-11-01 (YYYY-MM-DD)
    open fun convertDateFormatDMYToYMDManual(mDate: String): String? {
        try {
            simpleDateFormat = SimpleDateFormat("dd-MM-yyyy")
            // Takes the same input pattern as convertDateFormatDMYToDMMMY but writes the
            // yyyy-MM-dd form that convertDateObjectToStringDB produces.
            date = simpleDateFormat.parse(mDate)
            simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            tempDate = simpleDateFormat.format(date)
        } catch (ex: ParseException) {
            ex.printStackTrace()
            tempDate = null
        }

        return tempDate
    }
}
