/*
 * Handles a tap on the button that picks the date of an available (worked) day. It first hides the
 * punch-in, punch-out and add controls and resets both time buttons. It then opens a date picker
 * that starts on the screen's year, month and day. When a date is picked, it is written to the
 * date button through the screen's dateSet converter, and only the punch-in row is revealed, so in
 * time and then out time must be chosen next.
 */
package com.mibeto.dailyreport.fragment

import android.app.DatePickerDialog
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import com.mibeto.dailyreport.R

internal class AvailableDateClickListener(
    private val screen: MonthlyDetailsScreen,
    private val inTimeLayout: LinearLayout,
    private val inTimeButton: Button,
    private val outTimeLayout: LinearLayout,
    private val outTimeButton: Button,
    private val addButton: Button,
    private val selectDateAvailableButton: Button
) : View.OnClickListener {
    override fun onClick(v: View) {

        // Both time buttons go back to their plain labels because any times chosen earlier were
        // shown together with the previous date.
        inTimeLayout.visibility = View.GONE
        inTimeButton.text = screen.activity.getResources().getString(R.string.punchIn)

        outTimeLayout.visibility = View.GONE
        outTimeButton.text = screen.activity.getResources().getString(R.string.punchOut)

        addButton.visibility = View.GONE

        // The picker gives months counted from zero, so 5 March 2024 arrives as 5, 2, 2024 and is
        // built as "5-3-2024" before it is converted.
        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

            selectDateAvailableButton.text = screen.dateSet.convertDateFormatDMYToYMDManual(
                "" + dayOfMonth + "-" + (monthOfYear + 1) + "-"
                        + year
            )
            inTimeLayout.visibility = View.VISIBLE
        }
        // The screen's year, month and day are nullable, and the !! throws if any of them is unset
        // when the button is tapped.
        val datePickerDialog = DatePickerDialog(
            screen.activity,
            dateSetListener,
            screen.year!!,
            screen.month!!,
            screen.day!!
        )
        datePickerDialog.show()
    }
}
