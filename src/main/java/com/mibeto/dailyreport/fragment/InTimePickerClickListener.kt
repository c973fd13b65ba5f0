/*
 * Handles taps on the in-time button: it resets the out-time to the punch-out label, hides update
 * and opens a time picker whose choice goes into the shared tempInTime holder and onto the button.
 */
package com.mibeto.dailyreport.fragment

import android.app.TimePickerDialog
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import com.mibeto.dailyreport.R
import com.mibeto.dailyreport.model.EntryExit

import kotlin.jvm.internal.Ref

class InTimePickerClickListener(
        private val outer: MonthlyDetailsItemClickListener,
        private val outTimeButton: Button,
        private val updateButton: Button,
        private val tempInTime: Ref.ObjectRef<String>,
        private val inTimeButton: Button,
        private val entryExitAdpter: EntryExit,
        private val outTimeLayout: LinearLayout) : View.OnClickListener {

    // Picks a new in-time and resets the out-time until it is chosen again
    override fun onClick(v: View) {
        outTimeButton.text = outer.screen.context.resources.getString(R.string.punchOut)
        updateButton.visibility = View.GONE
        // The last argument false opens the picker in 12-hour mode, starting at the screen's hours
        // and minutes.
        TimePickerDialog(outer.screen.context, TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
            tempInTime.element = outer.screen.dateSet.convertTimeFormatHMToHMS("$hourOfDay:$minute")!!
            inTimeButton.text = outer.screen.dateSet.convertDateFormatDMYHMSToHMAMPM(entryExitAdpter.date + " " + outer.screen.dateSet.convertTimeFormatHMToHMS("$hourOfDay:$minute"))
            outTimeLayout.visibility = View.VISIBLE
        }, outer.screen.hours, outer.screen.minutes, false).show()
    }
}
