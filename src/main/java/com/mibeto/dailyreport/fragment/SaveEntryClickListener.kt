/*
 * Saves the manually edited day record from the edit dialog when its update button is clicked. The
 * status holder decides whether to store a present day with computed total and overtime, or a
 * leave or holiday day with empty times. Times, status and notes come from holders and text fields
 * passed in, while date parsing, preferences, the database helper and the list refresh all go
 * through listener.screen. After any branch the month's entries are reloaded from the database and
 * handed back to the screen, so the list reflects what was stored.
 */
package com.mibeto.dailyreport.fragment

import android.app.Dialog
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputEditText
import android.view.View
import android.widget.Button
import com.mibeto.dailyreport.R
import com.mibeto.dailyreport.model.EntryExit
import kotlin.jvm.internal.Ref

/**
 * The Ref.ObjectRef parameters are holders read only when onClick runs, so values written into
 * them after construction, such as a picked out time, are what gets saved.
 */
class SaveEntryClickListener(private val listener: MonthlyDetailsItemClickListener,
                             private val status: Ref.ObjectRef<String>,
                             private val entryExitAdpter: EntryExit,
                             private val tempInTime: Ref.ObjectRef<String>,
                             private val tempOutTime: Ref.ObjectRef<String>,
                             private val availableTextNotes: TextInputEditText,
                             private val updateButton: Button,
                             private val dialog: Dialog,
                             private val leaveTextNotes: TextInputEditText,
                             private val holidayTextNotes: TextInputEditText) : View.OnClickListener {

    override fun onClick(it: View) {
        // A fresh record is filled per click, and only the fields set in the chosen branch are
        // sent to the database helper.
        val entryExit = EntryExit()
        // A status other than the three strings below saves nothing but still falls through to the
        // reload at the end.
        when (status.element) {
            "Available" -> {
                // Both times are prefixed with the edited day's date so simpleDateFormat can parse
                // them into full dates.
                entryExit.inTime = entryExitAdpter.date + " " + tempInTime.element
                entryExit.outTime = entryExitAdpter.date + " " + tempOutTime.element
                entryExit.status = "p"
                entryExit.notes = availableTextNotes.getText().toString()
                listener.screen.inTimeDate = listener.screen.simpleDateFormat.parse(entryExit.inTime)
                listener.screen.outTimeDate = listener.screen.simpleDateFormat.parse(entryExit.outTime)
                // Duration in milliseconds; e.g. in 09:00:00 and out 18:30:00 give 34,200,000,
                // which yields hours 9, min 30, sec 0 and the string "9:30:0".
                listener.screen.timeStamp = (listener.screen.outTimeDate!!.getTime() - listener.screen.inTimeDate!!.getTime())
                val hours = (listener.screen.timeStamp / (60 * 60 * 1000))
                val min = (listener.screen.timeStamp / (60 * 1000)) % 60
                val sec = (listener.screen.timeStamp / 1000) % 60
                val clock = hours.toString() + ":" + min + ":" + sec
                // The duration is stored on the same date as a time of day, so it can be parsed
                // back below and compared against the working-hours setting.
                entryExit.totalTime = entryExitAdpter.date + " " + listener.screen.dateSet.convertTimeFormatHMToHMS(clock)
                listener.screen.totalTimeDate = listener.screen.simpleDateFormat.parse(entryExit.totalTime)
                // Overtime is the worked time beyond the configured working hours
                listener.screen.overTimeDate = listener.screen.simpleDateFormat.parse(entryExitAdpter.date + " " + listener.screen.preference.getString("totalWorkingHours", null).toString())
                listener.screen.overTimeStamp = (listener.screen.totalTimeDate!!.time - listener.screen.overTimeDate!!.time)
                // Worked time must be strictly greater than the setting to count as overtime;
                // equal or shorter days store "00:00:00" instead of a zero or negative difference.
                val condition = (listener.screen.totalTimeDate!!.time) > (listener.screen.overTimeDate!!.time)
                // E.g. a total of 9:30:00 against a setting that parses as 8:00:00 leaves
                // 5,400,000 ms, giving "1:30:0" before conversion.
                val overHours = (listener.screen.overTimeStamp / (60 * 60 * 1000))
                val overMin = (listener.screen.overTimeStamp / (60 * 1000)) % 60
                val overSec = (listener.screen.overTimeStamp / 1000) % 60
                val overClock = overHours.toString() + ":" + overMin + ":" + overSec
                if (condition) {
                    entryExit.overTime = listener.screen.dateSet.convertTimeFormatHMToHMS(overClock)
                } else {
                    entryExit.overTime = "00:00:00"
                }
                // The row is keyed by the user ID preference (0 if unset) and the day's date. The
                // dialog closes only when the helper reports success; otherwise it stays open with
                // an error message.
                val update = listener.screen.databaseHelper.updateManuallyEntry(entryExit, listener.screen.preference.getInt("userID", 0), entryExitAdpter.date!!)

                if (update) {
                    Snackbar.make(updateButton, listener.screen.context.resources.getString(R.string.success_update_entry), Snackbar.LENGTH_LONG).show()
                    dialog.dismiss()
                } else {
                    Snackbar.make(updateButton, listener.screen.context.resources.getString(R.string.error_wrong), Snackbar.LENGTH_LONG).show()

                }
            }
            "Leave" -> {
                // Leave days clear all time fields and are stored through updateLeaveEntry, which
                // the holiday branch also uses, differing only by status "h" and its notes field.
                entryExit.inTime = ""
                entryExit.outTime = ""
                entryExit.totalTime = ""
                entryExit.overTime = ""
                entryExit.status = "l"
                entryExit.notes = leaveTextNotes.getText().toString()
                val update = listener.screen.databaseHelper.updateLeaveEntry(entryExit, listener.screen.preference.getInt("userID", 0), entryExitAdpter.date!!)
                if (update) {
                    Snackbar.make(updateButton, listener.screen.context.resources.getString(R.string.success_update_entry), Snackbar.LENGTH_LONG).show()
                    dialog.dismiss()
                } else {
                    Snackbar.make(updateButton, listener.screen.context.resources.getString(R.string.error_wrong), Snackbar.LENGTH_LONG).show()

                }
            }
            "Holiday" -> {
                entryExit.inTime = ""
                entryExit.outTime = ""
                entryExit.totalTime = ""
                entryExit.overTime = ""
                entryExit.status = "h"
                entryExit.notes = holidayTextNotes.getText().toString()
                val update = listener.screen.databaseHelper.updateLeaveEntry(entryExit, listener.screen.preference.getInt("userID", 0), entryExitAdpter.date!!)
                if (update) {
                    Snackbar.make(updateButton, listener.screen.context.resources.getString(R.string.success_update_entry), Snackbar.LENGTH_LONG).show()
                    dialog.dismiss()
                } else {
                    Snackbar.make(updateButton, listener.screen.context.resources.getString(R.string.error_wrong), Snackbar.LENGTH_LONG).show()

                }
            }
        }
        // Runs whether the update succeeded or not, re-reading the whole month between
        // firstDayOfMonth and lastDayOfMonth, both of which must be set by then.
        listener.screen.allEntryData = listener.screen.databaseHelper.getAllInOutData(listener.screen.preference.getInt("userID", 0), listener.screen.firstDayOfMonth!!, listener.screen.lastDayOfMonth!!)
        listener.screen.setArrayListData(listener.screen.allEntryData)
    }
}
