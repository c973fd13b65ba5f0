/*
 * Switches the record editor to the Holiday view: the date is shown but locked, the record's notes
 * are copied into the holiday notes field and the update button is shown at once. Only the holiday
 * panel stays visible, its tab is highlighted and statusRef becomes "Holiday"; the punch-time rows
 * and temp holders are left as they were.
 */
package com.mibeto.dailyreport.fragment

import android.support.design.widget.TextInputEditText
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.mibeto.dailyreport.R
import com.mibeto.dailyreport.model.EntryExit

import kotlin.jvm.internal.Ref

class SelectHolidayClickListener(
        private val outer: MonthlyDetailsItemClickListener,
        private val selectDateHolidayLayout: LinearLayout,
        private val selectDateHolidayButton: Button,
        private val entryExitAdpter: EntryExit,
        private val updateButton: Button,
        private val holidayTextNotes: TextInputEditText,
        private val availableLayout: LinearLayout,
        private val leaveLayout: LinearLayout,
        private val holidayLayout: LinearLayout,
        private val availableButton: TextView,
        private val leaveButton: TextView,
        private val holidayButton: TextView,
        private val statusRef: Ref.ObjectRef<String>) : View.OnClickListener {

    override fun onClick(v: View) {
        selectDateHolidayLayout.visibility = View.VISIBLE
        selectDateHolidayButton.text = entryExitAdpter.date
        selectDateHolidayButton.isEnabled = false
        // Unlike the Available view, update does not wait for an out-time here.
        updateButton.visibility = View.VISIBLE
        holidayTextNotes.setText(Editable.Factory.getInstance().newEditable(entryExitAdpter.notes.toString()))

        // Mirrors SelectLeaveClickListener with Holiday in place of Leave: selected drawable and
        // white text for the chosen tab, unselected drawable and black text for the others.
        availableLayout.visibility = View.GONE
        leaveLayout.visibility = View.GONE
        holidayLayout.visibility = View.VISIBLE
        availableButton.setBackgroundResource(R.drawable.available_unselected)
        availableButton.setTextColor(ContextCompat.getColor((outer.screen.context), android.R.color.black))
        leaveButton.setBackgroundResource(R.drawable.leave_unselected)
        leaveButton.setTextColor(ContextCompat.getColor((outer.screen.context), android.R.color.black))
        holidayButton.setBackgroundResource(R.drawable.holiday_selected)
        holidayButton.setTextColor(ContextCompat.getColor((outer.screen.context), android.R.color.white))
        // It overwrites whatever status an earlier tab click stored.
        statusRef.element = "Holiday"

    }
}
