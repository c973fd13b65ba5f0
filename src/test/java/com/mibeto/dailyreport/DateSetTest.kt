package com.mibeto.dailyreport

import com.mibeto.dailyreport.utils.DateSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DateSetTest {

    private val dateSet = DateSet(app)

    /** The picked dates go to the screen as "dd MMM yyyy" and back to the database as "yyyy-MM-dd". */
    @Test
    fun datesRoundTripBetweenScreenAndDatabase() {
        assertEquals("05 Mar 2026", dateSet.convertDateFormatDMYToDMMMY("5-3-2026"))
        assertEquals("2026-03-05", dateSet.convertDateFormatDMMMYToYMD("05 Mar 2026"))
        assertEquals("2026-03-05", dateSet.convertDateFormatDMYToYMDManual("5-3-2026"))
        assertEquals("05/03/2026", dateSet.convertDateFormatYMDToDMY("2026-03-05"))
        assertEquals("05 Thursday 2026", dateSet.convertDateFormatYMDToDEY("2026-03-05"))
    }

    /** Picked and computed times are padded to HH:mm:ss and shown on a 12-hour clock. */
    @Test
    fun timesArePaddedAndShownOnATwelveHourClock() {
        assertEquals("09:05:00", dateSet.convertTimeFormatHMToHMS("9:5"))
        assertEquals("08:30:00", dateSet.convertTimeFormatHMToHMS("8:30:0"))
        assertEquals("03:22 PM", dateSet.convertDateFormatDMYHMSToHMAMPM("2026-03-05 15:22:17"))
        assertEquals("15:22", dateSet.convertDateFormatDMYHMSToHM("2026-03-05 15:22:17"))
        assertEquals("15:22:17", dateSet.convertDateFormatDMYHMSToHMS("2026-03-05 15:22:17"))
        assertEquals("00:30", dateSet.convertDateFormatHMSToHM("0:30:0"))
        // The reminder's hour and minute are read back from the 12-hour text.
        assertEquals("17", dateSet.convertDateFormatHMSToH("05:45 PM"))
        assertEquals("45", dateSet.convertDateFormatHMSToM("05:45 PM"))
    }

    /** The calendar's selected day is read back from Date.toString(). */
    @Test
    fun calendarDateSplitsIntoDayMonthAndYear() {
        val day = Calendar.getInstance()
        day.set(2026, Calendar.FEBRUARY, 7, 0, 0, 0)
        val text = day.time.toString()
        assertEquals("07", dateSet.convertToFormatCalendarDateToDay(text))
        assertEquals("02", dateSet.convertToFormatCalendarDateToMonth(text))
        assertEquals("2026", dateSet.convertToFormatCalendarDateToYear(text))
    }

    /** A text that doesn't parse gives null, not the last good result. */
    @Test
    fun unparsableTextGivesNull() {
        assertEquals("2026-03-05", dateSet.convertDateFormatDMMMYToYMD("05 Mar 2026"))
        assertNull(dateSet.convertDateFormatDMMMYToYMD("Select Date"))
    }
}
