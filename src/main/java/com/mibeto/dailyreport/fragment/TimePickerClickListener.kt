/*
 * Lets the user pick an out time for the day being edited and re-shows the update button only when
 * that time falls after the current in time. Clicking hides the button and opens a time picker
 * seeded from screen.hours and screen.minutes. Its callback writes the chosen time into the
 * tempOutTime holder, relabels the out-time button and compares both times on the edited date.
 */
package com.mibeto.dailyreport.fragment

import android.app.TimePickerDialog
import android.support.design.widget.Snackbar
import android.view.View
import android.widget.Button
import android.widget.TimePicker
import com.mibeto.dailyreport.R
import com.mibeto.dailyreport.model.EntryExit
import java.util.Calendar
import kotlin.jvm.internal.Ref

class TimePickerClickListener(private val listener: MonthlyDetailsItemClickListener,
                               private val updateButton: Button,
                               private val tempOutTime: Ref.ObjectRef<String>,
                               private val outTimeButton: Button,
                               private val entryExitAdpter: EntryExit,
                               private val tempInTime: Ref.ObjectRef<String>) : View.OnClickListener {

    override fun onClick(it: View) {
        // Hidden first so a cancelled picker or a rejected time leaves no way to save until a
        // valid out time is chosen.
        updateButton.setVisibility(View.GONE)
        val timePickerDialog = TimePickerDialog(listener.screen.context,
                object : TimePickerDialog.OnTimeSetListener {

                    override fun onTimeSet(timePicker: TimePicker, hourOfDay: Int, minute: Int) {
                        // The "$hourOfDay:$minute" string is unpadded before conversion, e.g. hour
                        // 9 and minute 5 give "9:5".
                        tempOutTime.element = listener.screen.dateSet.convertTimeFormatHMToHMS("$hourOfDay:$minute")!!
                        outTimeButton.setText(listener.screen.dateSet.convertDateFormatDMYHMSToHMAMPM(entryExitAdpter.date+" "+listener.screen.dateSet.convertTimeFormatHMToHMS("$hourOfDay:$minute")))

                        listener.screen.calendarInTime = Calendar.getInstance()
                        listener.screen.calendarOutTime = Calendar.getInstance()
                        // Both times get the same date prefix, so the comparison depends only on
                        // the time of day; tempInTime must already hold a parseable time.
                        listener.screen.calendarInTime.time = listener.screen.simpleDateFormat.parse(entryExitAdpter.date + " " + tempInTime.element)
                        listener.screen.calendarOutTime.time = listener.screen.simpleDateFormat.parse(entryExitAdpter.date + " " + tempOutTime.element)
                        val checkInTime = listener.screen.simpleDateFormat.format(listener.screen.calendarInTime.time)
                        val checkOutTime = listener.screen.simpleDateFormat.format(listener.screen.calendarOutTime.time)
                        // The update is only offered when the out time lies after the in time
                        if (checkOutTime.compareTo(checkInTime) <= 0) {
                            Snackbar.make(updateButton, listener.screen.context.resources.getString(R.string.error_wrong_time), Snackbar.LENGTH_LONG).show()
                        } else {
                            updateButton.setVisibility(View.VISIBLE)
                        }
                    }
                }, listener.screen.hours, listener.screen.minutes, false)
        timePickerDialog.show()
    }
}
