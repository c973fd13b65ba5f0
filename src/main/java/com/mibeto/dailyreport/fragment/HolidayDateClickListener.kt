/*
 * Handles a tap on the holiday date button. It clears the button back to the select-date label,
 * hides the add button and opens a date picker that starts on the screen's year, month and day. A
 * picked date is converted by the screen's dateSet and written to the button. Only after that does
 * the add button appear, so a holiday cannot be added without a chosen date.
 */
package com.mibeto.dailyreport.fragment

import android.app.DatePickerDialog
import android.view.View
import android.widget.Button

import com.mibeto.dailyreport.R

internal class HolidayDateClickListener(
    private val screen: MonthlyDetailsScreen,
    private val selectDateHolidayButton: Button,
    private val addButton: Button
) : View.OnClickListener {
    override fun onClick(v: View) {

        selectDateHolidayButton.text = screen.activity.getResources().getString(R.string.selectDate)
        addButton.visibility = View.GONE

        // The month is 1 higher than what the picker reports because the picker counts months from
        // zero.
        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            selectDateHolidayButton.text = screen.dateSet.convertDateFormatDMYToYMDManual(
                "" + dayOfMonth + "-" + (monthOfYear + 1) + "-"
                        + year
            )
            addButton.visibility = View.VISIBLE
        }
        val datePickerDialogHoliday = DatePickerDialog(
            screen.activity,
            dateSetListener,
            screen.year!!,
            screen.month!!,
            screen.day!!
        )
        datePickerDialogHoliday.show()
    }
}
