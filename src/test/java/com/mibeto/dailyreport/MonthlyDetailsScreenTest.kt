/*
 * Robolectric tests of the monthly tab. Rows are seeded directly or added through the add/update
 * dialog, and results are read from the database and from the RecyclerView. The list covers a
 * from-date to a to-date, newest first. The dialog has Available, Leave and Holiday tabs, each
 * with its own date button, and one add button stores whichever tab is showing.
 */
package com.mibeto.dailyreport

import android.app.Dialog
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.widget.TextView
import com.mibeto.dailyreport.activity.DashboardScreen
import com.mibeto.dailyreport.fragment.MonthlyDetailsScreen
import com.mibeto.dailyreport.model.EntryExit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MonthlyDetailsScreenTest {

    private lateinit var screen: MonthlyDetailsScreen
    private var uid = 0

    @Before
    fun user() {
        uid = loggedInUser().id
    }

    private fun open() {
        val a = Robolectric.buildActivity(DashboardScreen::class.java).setup().get()
        // Jumps straight to page 2 without smooth scrolling, then waits for the fragment to come
        // up.
        a.findViewById<ViewPager>(R.id.viewPagerFragment).setCurrentItem(2, false)
        idle()
        screen = a.monthlyDetailsScreen
    }

    /**
     * A calendar n days from now: day(0) is today and day(-1) is yesterday.
     */
    private fun day(n: Int) = Calendar.getInstance().apply { add(Calendar.DATE, n) }
    private fun fmt(p: String, c: Calendar) = SimpleDateFormat(p).format(c.time)
    private fun ymd(c: Calendar) = fmt("yyyy-MM-dd", c)
    /**
     * Seeds a row with only a date, a status and an empty note through addLeaveEntry, whatever the
     * status.
     */
    private fun put(c: Calendar, s: String) =
        db().addLeaveEntry(EntryExit().apply { userId = uid; date = ymd(c); status = s; notes = "" })
    private fun row(c: Calendar) = db().getTodayData(ymd(c), uid).single()
    private fun sv(id: Int) = screen.view!!.findViewById<View>(id)
    private fun v(d: Dialog, id: Int) = d.findViewById<TextView>(id)
    private fun date(d: Dialog, id: Int, c: Calendar) {
        tap(v(d, id))
        // pickDate is handed a month counted from 1, while Calendar counts from 0.
        pickDate(c[Calendar.YEAR], c[Calendar.MONTH] + 1, c[Calendar.DATE])
    }
    private fun time(d: Dialog, id: Int, h: Int, m: Int) {
        tap(v(d, id))
        pickTime(h, m)
    }
    private fun fab(): Dialog {
        tap(sv(R.id.addNewEntryFAB))
        return ShadowDialog.getLatestDialog()
    }
    private fun available(d: Dialog, c: Calendar, ih: Int, im: Int, oh: Int, om: Int, note: String = "") {
        date(d, R.id.selectDateAvailableBTN, c)
        time(d, R.id.inTimeBTN, ih, im)
        time(d, R.id.outTimeBTN, oh, om)
        v(d, R.id.availableNotesET).text = note
        tap(v(d, R.id.addInOutEntryBTN))
    }
    private fun other(d: Dialog, tab: Int, btn: Int, c: Calendar, noteId: Int, note: String) {
        tap(v(d, tab))
        date(d, btn, c)
        v(d, noteId).text = note
        tap(v(d, R.id.addInOutEntryBTN))
    }
    /**
     * Collects the stored values in one list, so a single assert checks in, out, total, overtime
     * and status.
     */
    private fun times(c: Calendar) = row(c).let { listOf(it.inTime, it.outTime, it.totalTime, it.overTime, it.status) }
    private fun rv(): RecyclerView = sv(R.id.currentMonthListRV) as RecyclerView
    private fun rows(): List<String> {
        val rv = rv()
        // RecyclerView creates and binds row views only during layout, so it is measured and laid
        // out by hand at 800×3000 pixels, enough for the rows these tests make.
        rv.measure(makeMeasureSpec(800, EXACTLY), makeMeasureSpec(3000, EXACTLY))
        rv.layout(0, 0, 800, 3000)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.entryDateTV).text.toString() }
    }
    /**
     * The row date format, for example "05 Thursday 2026".
     */
    private fun dey(c: Calendar) = fmt("dd EEEE yyyy", c)

    /** Job 11: entries from the 1st to today, newest first; each date picker reloads the list. */
    @Test
    fun monthlyListFollowsTheChosenDates() {
        val old = day(-40)
        put(old, "l")
        put(day(0), "h")
        open()
        val from = sv(R.id.firstDayOfMonthTV) as TextView
        val to = sv(R.id.lastDayOfMonthTV) as TextView
        // The from-date starts on the 1st of the current month: on the 17th, day(1 − 17) is 16
        // days back, which is the 1st.
        assertEquals(fmt("dd MMM yyyy", day(1 - day(0)[Calendar.DATE])), from.text.toString())
        assertEquals(fmt("dd MMM yyyy", day(0)), to.text.toString())
        // The leave 40 days back is always before this month's 1st, so only today's holiday is
        // listed.
        assertEquals(listOf(dey(day(0))), rows())
        tap(from)
        pickDate(old[Calendar.YEAR], old[Calendar.MONTH] + 1, old[Calendar.DATE])
        assertEquals(listOf(dey(day(0)), dey(old)), rows())
        tap(to)
        val before = day(-41)
        // A to-date before the from-date leaves no rows, so the empty view shows instead of the
        // list.
        pickDate(before[Calendar.YEAR], before[Calendar.MONTH] + 1, before[Calendar.DATE])
        assertEquals(View.VISIBLE, sv(R.id.emptyViewRV).visibility)
        assertEquals(View.GONE, rv().visibility)
    }

    /** Job 12: an Available entry added by hand is stored with its total and overtime. */
    @Test
    fun availableEntryAddedByHand() {
        open()
        val d = fab()
        waitOutSnackbars()
        // 9:00 to 18:30 is 9:30, half an hour past a nine-hour day.
        available(d, day(0), 9, 0, 18, 30, "Audit")
        val t = ymd(day(0))
        assertEquals(listOf("$t 09:00:00", "$t 18:30:00", "$t 09:30:00", "00:30:00", "p"), times(day(0)))
        assertEquals("Audit", row(day(0)).notes)
        assertEquals(screen.getString(R.string.success_add), snackbar(screen.activity))
        // A successful add closes the dialog.
        assertEquals(false, d.isShowing)
        assertEquals(listOf(dey(day(0))), rows())
    }

    /** A short day stores no overtime; a long one its hours and minutes beyond the working day. */
    @Test
    fun handEntrySums() {
        open()
        available(fab(), day(-1), 9, 0, 17, 0)
        // 8:40 to 18:55 is 10:15, which gives 1:15 overtime; 9:00 to 17:00 is 8:00 and gives none.
        available(fab(), day(-2), 8, 40, 18, 55)
        val a = ymd(day(-1))
        val b = ymd(day(-2))
        assertEquals(listOf("$a 09:00:00", "$a 17:00:00", "$a 08:00:00", "00:00:00", "p"), times(day(-1)))
        assertEquals(listOf("$b 08:40:00", "$b 18:55:00", "$b 10:15:00", "01:15:00", "p"), times(day(-2)))
    }

    /** Leave and Holiday are stored with their notes; a date that has an entry is refused on every tab. */
    @Test
    fun leaveAndHolidayAddedAndTakenDateRefused() {
        open()
        other(fab(), R.id.leaveTV, R.id.selectDateLeaveBTN, day(0), R.id.leaveNotesET, "Sick")
        other(fab(), R.id.holidayTV, R.id.selectDateHolidayBTN, day(-1), R.id.holidayNotesET, "Fest")
        // One dialog is reused for three tries on dates that already have rows, each from a
        // different tab. The dialog must stay open, and both rows must keep their first values.
        val d = fab()
        waitOutSnackbars()
        available(d, day(0), 9, 0, 18, 30)
        assertEquals(screen.getString(R.string.entryAvailable), snackbar(screen.activity))
        other(d, R.id.leaveTV, R.id.selectDateLeaveBTN, day(-1), R.id.leaveNotesET, "x")
        other(d, R.id.holidayTV, R.id.selectDateHolidayBTN, day(0), R.id.holidayNotesET, "x")
        assertTrue(d.isShowing)
        assertEquals(listOf("l", "Sick"), row(day(0)).let { listOf(it.status, it.notes) })
        assertEquals(listOf("h", "Fest"), row(day(-1)).let { listOf(it.status, it.notes) })
    }

    /** An out time not after the in time keeps the add button hidden and says so. */
    @Test
    fun outTimeMustBeAfterInTime() {
        open()
        val d = fab()
        date(d, R.id.selectDateAvailableBTN, day(0))
        time(d, R.id.inTimeBTN, 10, 0)
        val add = v(d, R.id.addInOutEntryBTN)
        waitOutSnackbars()
        // An out time equal to or earlier than the in time keeps the add button hidden; one minute
        // after the in time shows it.
        time(d, R.id.outTimeBTN, 10, 0)
        assertEquals(View.GONE, add.visibility)
        assertEquals(screen.getString(R.string.error_wrong_time), snackbar(screen.activity))
        time(d, R.id.outTimeBTN, 9, 59)
        assertEquals(View.GONE, add.visibility)
        time(d, R.id.outTimeBTN, 10, 1)
        assertEquals(View.VISIBLE, add.visibility)
    }

    /** Job 13: a tapped row opens filled in; a leave becomes Available, then that present a Holiday. */
    @Test
    fun tappedEntryIsUpdated() {
        put(day(0), "l")
        open()
        // Laying the list out first gives position 0 a view holder to click.
        rows()
        rv().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        var d = ShadowDialog.getLatestDialog()
        assertEquals(screen.getString(R.string.updateTitle), v(d, R.id.dialogMainTitleTV).text.toString())
        // The update dialog opens on the row's Leave tab and shows the date as stored.
        assertEquals(ymd(day(0)), v(d, R.id.selectDateLeaveBTN).text.toString())
        tap(v(d, R.id.availableTV))
        time(d, R.id.inTimeBTN, 8, 0)
        time(d, R.id.outTimeBTN, 17, 30)
        // Switching the leave row to Available keeps its date, and 8:00 to 17:30 stores 9:30 with
        // 0:30 overtime.
        tap(v(d, R.id.addInOutEntryBTN))
        val t = ymd(day(0))
        assertEquals(listOf("$t 08:00:00", "$t 17:30:00", "$t 09:30:00", "00:30:00", "p"), times(day(0)))
        rows()
        rv().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        d = ShadowDialog.getLatestDialog()
        // When reopened, the present row shows its times on a 12-hour clock.
        assertEquals("08:00 AM", v(d, R.id.inTimeBTN).text.toString())
        assertEquals("05:30 PM", v(d, R.id.outTimeBTN).text.toString())
        tap(v(d, R.id.holidayTV))
        v(d, R.id.holidayNotesET).text = "Festival"
        tap(v(d, R.id.addInOutEntryBTN))
        assertEquals(listOf("h", "Festival"), row(day(0)).let { listOf(it.status, it.notes) })
    }
}
