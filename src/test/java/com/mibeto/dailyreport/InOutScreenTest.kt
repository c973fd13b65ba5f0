/*
 * Robolectric tests of the in/out tab. Each test logs a user in, builds DashboardScreen and drives
 * the buttons, the time picker and the note dialog. It then checks today's single database row,
 * the texts on the tab and the alarms held by the shadow AlarmManager.
 */
package com.mibeto.dailyreport

import android.app.AlarmManager
import android.app.TimePickerDialog
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.mibeto.dailyreport.activity.DashboardScreen
import com.mibeto.dailyreport.notifications.BootCompletedReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class InOutScreenTest {

    private val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
    private lateinit var screen: DashboardScreen

    /**
     * The hours and minutes fit the length of the working day. With 8:30, a 9:00 punch-in gives
     * going home at 17:30; with the default 9:00, a 9:30 day gives 0:30 overtime.
     */
    private fun start(hours: Int = 9, minutes: Int = 0) {
        loggedInUser(hours = hours, minutes = minutes)
        screen = Robolectric.buildActivity(DashboardScreen::class.java).setup().get()
        idle()
    }

    private fun <T : View> v(id: Int): T = screen.inOutScreen.view!!.findViewById(id)
    private fun text(id: Int) = v<TextView>(id).text.toString()
    /**
     * single also fails if a punch wrote a second row for today.
     */
    private fun row() = db().getTodayData(today, prefs().getInt("userID", 0)).single()
    private fun alarms() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    private fun punch(button: Int, h: Int, m: Int) {
        tap(v<View>(button))
        pickTime(h, m)
    }

    /**
     * Fills the note into the latest dialog and taps its add button.
     */
    private fun answerDialog(note: String) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.notesET).setText(note)
        tap(dialog.findViewById<View>(R.id.addBTN))
    }

    /** Punch in stores today's "p" row, shows in and going-home times and sets the reminder 15 minutes earlier. */
    @Test
    fun punchInStoresTodayAndSetsTheReminder() {
        start(8, 30)
        punch(R.id.punchInBTN, 9, 0)
        assertEquals("p", row().status)
        assertEquals("$today 09:00:00", row().inTime)
        assertEquals("09:00 AM", text(R.id.inTimeTV))
        assertEquals("05:30 PM", text(R.id.goingHomeTV))
        assertEquals(View.VISIBLE, v<View>(R.id.punchOutBTN).visibility)
        // The reminder is the going-home time less 15 minutes, 17:30 − 0:15 = 17:15. It is kept in
        // the preferences and set as a daily repeating alarm aimed at BootCompletedReceiver.
        assertEquals(17, prefs().getInt("reminderHours", 0))
        assertEquals(15, prefs().getInt("reminderMinutes", 0))
        val alarm = alarms().scheduledAlarms.single()
        assertEquals("17:15", SimpleDateFormat("HH:mm").format(Date(alarm.triggerAtTime)))
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        assertEquals(BootCompletedReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
    }

    /** Punch out stores out, total and overtime, shows them, cancels the reminder, then the note dialog stores the note. */
    @Test
    fun punchOutStoresTotalsAndNote() {
        start()
        punch(R.id.punchInBTN, 9, 0)
        punch(R.id.punchOutBTN, 18, 30)
        answerDialog("Late meeting")
        val row = row()
        assertEquals("$today 18:30:00", row.outTime)
        assertEquals("$today 09:30:00", row.totalTime)
        assertEquals("00:30:00", row.overTime)
        assertEquals("Late meeting", row.notes)
        assertEquals("06:30 PM", text(R.id.outTimeTV))
        assertEquals("09:30", text(R.id.todayWorkingHours))
        assertEquals("00:30", text(R.id.todayOverTimeTV))
        assertEquals(View.GONE, v<View>(R.id.punchOutBTN).visibility)
        // Punching out must leave no alarm scheduled.
        assertEquals(0, alarms().scheduledAlarms.size)
    }

    /** An out time not after the in time is refused and stores nothing; a short day stores no overtime. */
    @Test
    fun punchOutRefusesEarlyTimesAndStoresNoOvertimeForAShortDay() {
        start()
        punch(R.id.punchInBTN, 9, 0)
        // An out time before the in time and one equal to it are both refused.
        for ((h, m) in listOf(8 to 30, 9 to 0)) {
            // Earlier snackbars are waited out, so snackbar reads this punch's message.
            waitOutSnackbars()
            punch(R.id.punchOutBTN, h, m)
            assertEquals(screen.getString(R.string.error_wrong_time), snackbar(screen))
            assertNull(row().outTime)
            assertNull(row().totalTime)
            // The time picker is still the latest dialog, so no note dialog was opened.
            assertTrue(ShadowDialog.getLatestDialog() is TimePickerDialog)
        }
        punch(R.id.punchOutBTN, 17, 15)
        answerDialog("")
        // 9:00 to 17:15 is 8:15, under the nine-hour day, so the overtime is stored as zero and
        // shown as "-".
        assertEquals("$today 08:15:00", row().totalTime)
        assertEquals("00:00:00", row().overTime)
        assertEquals("-", text(R.id.todayOverTimeTV))
    }

    /** Leave stores today with status "l" and its note and shows the leave panel. */
    @Test
    fun leaveStoresTheDayAndShowsItsPanel() {
        start()
        tap(v<View>(R.id.leaveBTN))
        answerDialog("Doctor")
        assertEquals("l", row().status)
        assertEquals("Doctor", row().notes)
        assertEquals(View.VISIBLE, v<View>(R.id.leaveDataLayout).visibility)
        // Once the day has a leave row, the punch-in button is hidden.
        assertEquals(View.GONE, v<View>(R.id.punchInBTN).visibility)
    }

    /** A holiday is stored as "h", shown again on a new start, and a second entry that day is refused. */
    @Test
    fun holidayIsKeptAndASecondEntryIsRefused() {
        start()
        tap(v<View>(R.id.holidayBTN))
        answerDialog("Festival")
        // A second activity has to read today's state back from the database alone.
        screen = Robolectric.buildActivity(DashboardScreen::class.java).setup().get()
        idle()
        assertEquals(View.VISIBLE, v<View>(R.id.holidayDataLayout).visibility)
        assertEquals(View.GONE, v<View>(R.id.punchInBTN).visibility)
        waitOutSnackbars()
        // The hidden button still takes the tap; the tap must be refused with already_punch and
        // open no time picker.
        tap(v<View>(R.id.punchInBTN))
        assertEquals(screen.getString(R.string.already_punch), snackbar(screen))
        assertFalse(ShadowDialog.getLatestDialog() is TimePickerDialog)
        assertEquals("h", row().status)
        assertEquals("Festival", row().notes)
    }
}
