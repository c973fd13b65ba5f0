/*
 * Handles a tap on the punch-in button of an available day. It resets the punch-out label, hides
 * the add button and opens a 12-hour time picker that starts at the screen's hours and minutes.
 * The picked time is stored in HMS form in the shared tempInTime holder. The button shows that
 * time combined with the selected date, and then the out-time row is made visible.
 * OutTimeClickListener later reads the same holder.
 */
package com.mibeto.dailyreport.fragment

import android.app.TimePickerDialog
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import com.mibeto.dailyreport.R

import kotlin.jvm.internal.Ref

internal class InTimeClickListener(
    private val screen: MonthlyDetailsScreen,
    private val outTimeButton: Button,
    private val addButton: Button,
    private val tempInTime: Ref.ObjectRef<String>,
    private val inTimeButton: Button,
    private val selectDateAvailableButton: Button,
    private val outTimeLayout: LinearLayout
) : View.OnClickListener {
    override fun onClick(v: View) {

        // Clearing the out time makes the user pick a new one, which is then checked against this
        // new in time.
        outTimeButton.text = screen.activity.getResources().getString(R.string.punchOut)
        addButton.visibility = View.GONE

        // tempInTime is a Ref shared with the out-time listener, so the value set here is the one
        // its comparison uses.
        val onTimeSetListener = TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->

            tempInTime.element = screen.dateSet.convertTimeFormatHMToHMS("$hourOfDay:$minute")!!

            // The date button's text plus a space plus the HMS time is passed to the converter,
            // which produces the AM/PM text shown on the button.
            inTimeButton.text = screen.dateSet.convertDateFormatDMYHMSToHMAMPM(
                selectDateAvailableButton.text.toString() + " " + screen.dateSet.convertTimeFormatHMToHMS(hourOfDay.toString() + ":" + minute)
            )

            outTimeLayout.visibility = View.VISIBLE
        }
        val inTimeTimePickerDialog = TimePickerDialog(
            screen.activity,
            onTimeSetListener,
            screen.hours,
            screen.minutes,
            false
        )
        inTimeTimePickerDialog.show()
    }
}
