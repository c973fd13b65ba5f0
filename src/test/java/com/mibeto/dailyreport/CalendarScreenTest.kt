/*
 * Robolectric tests of the calendar tab. Each test seeds entries for the logged-in user in the
 * database and builds DashboardScreen only afterwards, so its first load sees them. It then
 * switches the pager to page 1 and reads the CalendarView's cells and the detail panels. Cells are
 * found by walking the view's children by index, and a mark is the drawable resource a cell's
 * background was made from.
 */
package com.mibeto.dailyreport

import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.mibeto.dailyreport.activity.DashboardScreen
import com.mibeto.dailyreport.calendarView.CalendarView
import com.mibeto.dailyreport.model.EntryExit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class CalendarScreenTest {

    private val now = Calendar.getInstance()
    /**
     * Takes the days 1 to 4 that are not today, so at least three remain; on the 3rd this is [1,
     * 2, 4]. others[2] gets no entry and stands for an empty day.
     */
    private val others = (1..4).filter { it != now[Calendar.DAY_OF_MONTH] }
    private lateinit var controller: ActivityController<DashboardScreen>
    private lateinit var screen: DashboardScreen

    private fun date(day: Int, months: Int = 0): String {
        val c = now.clone() as Calendar
        // Going to the 1st before adding months keeps the add from clamping: from 31 January, one
        // month on lands on 1 February, and the day is set after.
        c.set(Calendar.DAY_OF_MONTH, 1)
        c.add(Calendar.MONTH, months)
        c.set(Calendar.DAY_OF_MONTH, day)
        return SimpleDateFormat("yyyy-MM-dd").format(c.time)
    }

    private fun store(date: String, status: String, notes: String, inOut: Boolean = false) {
        val e = EntryExit()
        // The entry belongs to whatever user id the login stored, or 0 when none is stored.
        e.userId = prefs().getInt("userID", 0)
        e.date = date
        e.status = status
        e.notes = notes
        if (inOut) {
            e.inTime = "$date 09:00:00"
            e.outTime = "$date 18:30:00"
            // The total is stored with the date in front, while the overtime is a bare duration.
            e.totalTime = "$date 09:30:00"
            e.overTime = "00:30:00"
        }
        db().addManuallyEntry(e)
    }

    @Before
    fun start() {
        loggedInUser()
        store(date(now[Calendar.DAY_OF_MONTH]), "p", "Audit", true)
        store(date(others[0]), "l", "Doctor")
        store(date(others[1]), "h", "Festival")
        // Next month's 15th and 16th, and the 16th twelve months on, lie outside the month shown
        // first.
        store(date(15, 1), "h", "New year")
        store(date(16, 1), "l", "")
        store(date(16, 12), "l", "")
        controller = Robolectric.buildActivity(DashboardScreen::class.java).setup()
        screen = controller.get()
        screen.findViewById<ViewPager>(R.id.viewPagerFragment).currentItem = 1
        idle()
    }

    private fun view() = screen.calendarViewScreen.view!!
    private fun cal() = view().findViewById<CalendarView>(R.id.calendarView)
    private fun shown(id: Int) = view().findViewById<View>(id).visibility == View.VISIBLE
    private fun text(id: Int) = view().findViewById<TextView>(id).text.toString()

    private fun children(g: View) = (g as ViewGroup).let { p -> (0 until p.childCount).map { p.getChildAt(it) } }

    /**
     * Blank cells have empty text, so single finds exactly the cell showing n in the grid, which
     * is the CalendarView's third child.
     */
    private fun day(n: Int) = children(cal().getChildAt(2)).flatMap { children(it) }
        .map { it as TextView }.single { it.text == "$n" }

    /**
     * The header's third child is the next-month arrow; its first child, tapped in the last test,
     * goes back a month.
     */
    private fun next() = tap(children(cal().getChildAt(0))[2])

    private fun mark(n: Int) = shadowOf(day(n).background).createdFromResId

    /** The month marks days by status; tapping today shows its times; a day of the next month loads that month. */
    @Test
    fun marksDaysShowsDetailsAndLoadsAnotherMonth() {
        assertEquals(R.drawable.present, mark(now[Calendar.DAY_OF_MONTH]))
        assertEquals(R.drawable.leave, mark(others[0]))
        assertEquals(R.drawable.holiday, mark(others[1]))
        assertEquals(R.drawable.background_transparent, mark(others[2]))
        tap(day(now[Calendar.DAY_OF_MONTH]))
        assertTrue(shown(R.id.presentDataLayout))
        assertEquals("In Time - 09:00 AM", text(R.id.inTimeTV))
        assertEquals("Out Time - 06:30 PM", text(R.id.outTimeTV))
        assertEquals("Total Hours - 09:30", text(R.id.totalHoursTV))
        assertEquals("Over Time - 00:30", text(R.id.overTimeTV))
        assertEquals("Audit", text(R.id.presentNotesTV))
        next()
        // After moving on a month, the 16th stays unmarked until a day of that month is tapped,
        // and that tap loads the month's entries.
        assertEquals(R.drawable.background_transparent, mark(16))
        tap(day(15))
        assertEquals(R.drawable.leave, mark(16))
        assertTrue(shown(R.id.holidayDataLayout))
        assertEquals("New year", text(R.id.holidayNotes))
    }

    /** Tapping a leave, a holiday and an empty day shows each one's panel alone. */
    @Test
    fun tappedDayShowsLeaveHolidayOrNoData() {
        val panels = listOf(R.id.presentDataLayout, R.id.leaveDataLayout, R.id.holidayDataLayout, R.id.noDataLayout)
        // Each tap must leave exactly one of the four panels visible.
        for ((n, panel) in listOf(others[0] to R.id.leaveDataLayout, others[1] to R.id.holidayDataLayout, others[2] to R.id.noDataLayout)) {
            tap(day(n))
            assertEquals(listOf(panel), panels.filter { shown(it) })
        }
        // The holiday panel still holds the last holiday's note after the empty-day tap has hidden
        // it.
        assertEquals("Festival", text(R.id.holidayNotes))
        tap(day(others[0]))
        assertEquals("Doctor", text(R.id.leaveNotes))
    }

    /** The same month of the next year is another month: tapping a day there loads its entries. */
    @Test
    fun sameMonthOfNextYearIsLoaded() {
        // Twelve steps reach the same month number a year on, so the leave on the 16th can only
        // come from that year's entry.
        repeat(12) { next() }
        tap(day(15))
        assertEquals(R.drawable.leave, mark(16))
    }

    /** Back on the screen, an earlier month that a tap loaded keeps its marks. */
    @Test
    fun earlierMonthKeepsItsMarksOnResume() {
        store(date(16, -1), "l", "")
        tap(children(cal().getChildAt(0))[0])
        tap(day(15))
        assertEquals(R.drawable.leave, mark(16))
        // Pausing and resuming must not replace the loaded month's marks.
        controller.pause().resume()
        idle()
        assertEquals(R.drawable.leave, mark(16))
    }
}
