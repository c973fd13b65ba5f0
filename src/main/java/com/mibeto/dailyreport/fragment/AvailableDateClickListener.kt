package com.mibeto.dailyreport.fragment

import android.app.DatePickerDialog
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import com.mibeto.dailyreport.R

import kotlin.jvm.internal.Ref

internal class AvailableDateClickListener(
    private val screen: MonthlyDetailsScreen,
    private val inTimeLayout: Ref.ObjectRef<LinearLayout>,
    private val inTimeButton: Ref.ObjectRef<Button>,
    private val outTimeLayout: Ref.ObjectRef<LinearLayout>,
    private val outTimeButton: Ref.ObjectRef<Button>,
    private val addButton: Ref.ObjectRef<Button>,
    private val selectDateAvailableButton: Ref.ObjectRef<Button>
) : View.OnClickListener {
    override fun onClick(v: View) {

        // Clearing both times and hiding add forces in-time, then out-time, to be picked again for
        // the new date.
        inTimeLayout.element.visibility = View.GONE
        inTimeButton.element.text = screen.activity.getResources().getString(R.string.punchIn)

        outTimeLayout.element.visibility = View.GONE
        outTimeButton.element.text = screen.activity.getResources().getString(R.string.punchOut)

        addButton.element.visibility = View.GONE

        // monthOfYear is zero-based, hence the +1. This label text later prefixes both times when
        // they are parsed.
        val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

            selectDateAvailableButton.element.text = screen.dateSet.convertDateFormatDMYToYMDManual(
                "" + dayOfMonth + "-" + (monthOfYear + 1) + "-"
                        + year
            )
            // Only a chosen date reveals the in-time row. Cancelling leaves it hidden.
            inTimeLayout.element.visibility = View.VISIBLE
        }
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
