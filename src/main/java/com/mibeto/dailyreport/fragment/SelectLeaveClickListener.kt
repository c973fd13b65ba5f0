/*
 * Switches the record editor to the Leave view: the record's date is shown on a disabled button,
 * its notes fill the leave notes field and the update button is shown straight away. Only the
 * leave panel stays visible, the Leave tab is highlighted and the others dimmed, and statusRef
 * becomes "Leave"; punch-time rows and temp holders are not touched.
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

class SelectLeaveClickListener(
        private val outer: MonthlyDetailsItemClickListener,
        private val selectDateLeaveLayout: LinearLayout,
        private val selectDateLeaveButton: Button,
        private val entryExitAdpter: EntryExit,
        private val updateButton: Button,
        private val leaveTextNotes: TextInputEditText,
        private val availableLayout: LinearLayout,
        private val leaveLayout: LinearLayout,
        private val holidayLayout: LinearLayout,
        private val availableButton: TextView,
        private val leaveButton: TextView,
        private val holidayButton: TextView,
        private val statusRef: Ref.ObjectRef<String>) : View.OnClickListener {

    override fun onClick(v: View) {
        selectDateLeaveLayout.visibility = View.VISIBLE
        selectDateLeaveButton.text = entryExitAdpter.date

        // Disabled so the record's date cannot be picked again from this view.
        selectDateLeaveButton.isEnabled = false
        updateButton.visibility = View.VISIBLE
        // notes is turned into text with toString() before being wrapped as an Editable for the
        // field.
        leaveTextNotes.setText(Editable.Factory.getInstance().newEditable(entryExitAdpter.notes.toString()))

        availableLayout.visibility = View.GONE
        leaveLayout.visibility = View.VISIBLE
        holidayLayout.visibility = View.GONE
        availableButton.setBackgroundResource(R.drawable.available_unselected)
        availableButton.setTextColor(ContextCompat.getColor((outer.screen.context), android.R.color.black))
        leaveButton.setBackgroundResource(R.drawable.leave_selected)
        leaveButton.setTextColor(ContextCompat.getColor((outer.screen.context), android.R.color.white))
        holidayButton.setBackgroundResource(R.drawable.holiday_unselected)
        holidayButton.setTextColor(ContextCompat.getColor((outer.screen.context), android.R.color.black))
        // Overwrites the status left by an earlier tab click; the Available and Holiday listeners
        // write to the same holder.
        statusRef.element = "Leave"

    }
}
