/*
 * Static helpers that build calendars truncated to midnight and format a month-and-year label from
 * a caller-supplied month name array.
 */
package com.mibeto.dailyreport.calendarView.utils

import java.util.Calendar

open class DateUtils {
    companion object {
        fun getCalendar() : Calendar{
            val calendar = Calendar.getInstance()
            setMidnight(calendar)
            return calendar
        }
        /**
         * Zeroes every time field in place, so two calendars on the same day and zone differ only
         * by date.
         */
        fun setMidnight(calendar: Calendar) {
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
        }


        /**
         * Calendar.MONTH is zero-based, so a calendar in the third month yields monthsNames[2], a
         * space, then the year.
         */
        fun getMonthAndYearDate(monthsNames: Array<String>, calendar: Calendar): String {
            return String.format("%s %s", monthsNames[calendar.get(Calendar.MONTH)], calendar.get(Calendar.YEAR))
        }

    }
}
