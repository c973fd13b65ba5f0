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

/**
 * Shows the Leave panel for the record in entryExitAdpter and marks Leave as the chosen status.
 * Unlike Available, it has no punch times, so update is offered at once.
 */
class SelectLeaveClickListener(
        private val outer: ArrayListItemClickListener,
        private val selectDateLeaveLayout: Ref.ObjectRef<LinearLayout>,
        private val selectDateLeaveButton: Ref.ObjectRef<Button>,
        private val entryExitAdpter: Ref.ObjectRef<EntryExit>,
        private val updateButton: Ref.ObjectRef<Button>,
        private val leaveTextNotes: Ref.ObjectRef<TextInputEditText>,
        private val availableLayout: Ref.ObjectRef<LinearLayout>,
        private val leaveLayout: Ref.ObjectRef<LinearLayout>,
        private val holidayLayout: Ref.ObjectRef<LinearLayout>,
        private val availableButton: Ref.ObjectRef<TextView>,
        private val leaveButton: Ref.ObjectRef<TextView>,
        private val holidayButton: Ref.ObjectRef<TextView>,
        private val statusRef: Ref.ObjectRef<String>) : View.OnClickListener {

    override fun onClick(v: View) {
        selectDateLeaveLayout.element.visibility = View.VISIBLE
        selectDateLeaveButton.element.text = (entryExitAdpter.element as EntryExit).date

        // The date is fixed to the record's date and cannot be edited here.
        selectDateLeaveButton.element.isEnabled = false
        updateButton.element.visibility = View.VISIBLE
        leaveTextNotes.element.setText(Editable.Factory.getInstance().newEditable((entryExitAdpter.element as EntryExit).notes.toString()))

        // This follows the same rule as the other tabs: only the Leave panel is visible, and the
        // Leave tab is white on its selected drawable while the others are black on unselected
        // ones.
        availableLayout.element.visibility = View.GONE
        leaveLayout.element.visibility = View.VISIBLE
        holidayLayout.element.visibility = View.GONE
        availableButton.element.setBackgroundResource(R.drawable.available_unselected)
        availableButton.element.setTextColor(ContextCompat.getColor((outer.screen.context), android.R.color.black))
        leaveButton.element.setBackgroundResource(R.drawable.leave_selected)
        leaveButton.element.setTextColor(ContextCompat.getColor((outer.screen.context), android.R.color.white))
        holidayButton.element.setBackgroundResource(R.drawable.holiday_unselected)
        holidayButton.element.setTextColor(ContextCompat.getColor((outer.screen.context), android.R.color.black))
        statusRef.element = "Leave"

    }
}
