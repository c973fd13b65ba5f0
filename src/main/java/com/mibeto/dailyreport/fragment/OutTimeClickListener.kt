/*
 * Handles a tap on the punch-out button. It hides the add button and opens a 12-hour time picker.
 * The chosen time is stored in the shared tempOutTime holder and shown on the button together with
 * the selected date. Next, the selected date is joined with both the in time and the out time and
 * parsed into the screen's calendars. The two results are formatted back to strings and compared:
 * an error snackbar appears when the out time is not later, and otherwise the add button appears.
 * This relies on InTimeClickListener having already filled tempInTime.
 */
package com.mibeto.dailyreport.fragment

import android.app.TimePickerDialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.support.design.widget.Snackbar

import com.mibeto.dailyreport.R

import java.util.Calendar

import kotlin.jvm.internal.Ref

internal class OutTimeClickListener(
    private val screen: MonthlyDetailsScreen,
    private val addButton: Button,
    private val tempOutTime: Ref.ObjectRef<String>,
    private val outTimeButton: Button,
    private val selectDateAvailableButton: Button,
    private val tempInTime: Ref.ObjectRef<String>
) : View.OnClickListener {
    override fun onClick(v: View) {

        // The add button stays hidden until a newly picked out time passes the check below.
        addButton.visibility = View.GONE

        val onTimeSetListener = TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->

            tempOutTime.element = screen.dateSet.convertTimeFormatHMToHMS("$hourOfDay:$minute")!!

            outTimeButton.text = screen.dateSet.convertDateFormatDMYHMSToHMAMPM(
                selectDateAvailableButton.text.toString() + " " + screen.dateSet.convertTimeFormatHMToHMS(hourOfDay.toString() + ":" + minute)
            )
            // Fresh calendars replace the screen's calendarInTime and calendarOutTime fields on
            // every pick.
            screen.calendarInTime = Calendar.getInstance()
            screen.calendarOutTime = Calendar.getInstance()

            // Parse the chosen date with both times.
            screen.calendarInTime.setTime(
                screen.simpleDateFormat.parse(selectDateAvailableButton.text.toString() + " " + tempInTime.element)
            )
            // Both strings start with the same date text, so the two parsed values differ only in
            // their time.
            screen.calendarOutTime.setTime(
                screen.simpleDateFormat.parse(selectDateAvailableButton.text.toString() + " " + tempOutTime.element)
            )

            // Format both back to strings.
            val inTimeString = screen.simpleDateFormat.format(screen.calendarInTime.getTime())
            val outTimeString = screen.simpleDateFormat.format(screen.calendarOutTime.getTime())

            //Compare.
            if (outTimeString <= inTimeString) {
                // Because the test is <=, an out time equal to the in time is also rejected.
                Snackbar.make(
                    screen.view.findViewById<TextView>(R.id.firstDayOfMonthTV),
                    screen.getResources().getString(R.string.error_wrong_time),
                    Snackbar.LENGTH_LONG
                ).show()
            } else {
                // Only an out time strictly later than the in time lets the record be added.
                addButton.visibility = View.VISIBLE
            }
        }

        // Passing false shows the picker in 12-hour AM/PM mode.
        val outTimeTimePickerDialog = TimePickerDialog(
            screen.activity,
            onTimeSetListener,
            screen.hours,
            screen.minutes,
            false
        )
        outTimeTimePickerDialog.show()
    }
}
