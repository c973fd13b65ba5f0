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
 * Shows the Holiday panel for the record in entryExitAdpter and marks Holiday as the chosen
 * status. As with Leave, there are no punch times, so update is offered at once.
 */
class SelectHolidayClickListener(
        private val outer: ArrayListItemClickListener,
        private val selectDateHolidayLayout: Ref.ObjectRef<LinearLayout>,
        private val selectDateHolidayButton: Ref.ObjectRef<Button>,
        private val entryExitAdpter: Ref.ObjectRef<EntryExit>,
        private val updateButton: Ref.ObjectRef<Button>,
        private val holidayTextNotes: Ref.ObjectRef<TextInputEditText>,
        private val availableLayout: Ref.ObjectRef<LinearLayout>,
        private val leaveLayout: Ref.ObjectRef<LinearLayout>,
        private val holidayLayout: Ref.ObjectRef<LinearLayout>,
        private val availableButton: Ref.ObjectRef<TextView>,
        private val leaveButton: Ref.ObjectRef<TextView>,
        private val holidayButton: Ref.ObjectRef<TextView>,
        private val statusRef: Ref.ObjectRef<String>) : View.OnClickListener {

    override fun onClick(v: View) {
        selectDateHolidayLayout.element.visibility = View.VISIBLE
        selectDateHolidayButton.element.text = (entryExitAdpter.element as EntryExit).date
        // The date is fixed to the record's date and cannot be edited here.
        selectDateHolidayButton.element.isEnabled = false
        updateButton.element.visibility = View.VISIBLE
        holidayTextNotes.element.setText(Editable.Factory.getInstance().newEditable((entryExitAdpter.element as EntryExit).notes.toString()))

        // Only the Holiday panel is visible. The Holiday tab is white on its selected drawable,
        // and the other two are black on unselected ones.
        availableLayout.element.visibility = View.GONE
        leaveLayout.element.visibility = View.GONE
        holidayLayout.element.visibility = View.VISIBLE
        availableButton.element.setBackgroundResource(R.drawable.available_unselected)
        availableButton.element.setTextColor(ContextCompat.getColor((outer.screen.context), android.R.color.black))
        leaveButton.element.setBackgroundResource(R.drawable.leave_unselected)
        leaveButton.element.setTextColor(ContextCompat.getColor((outer.screen.context), android.R.color.black))
        holidayButton.element.setBackgroundResource(R.drawable.holiday_selected)
        holidayButton.element.setTextColor(ContextCompat.getColor((outer.screen.context), android.R.color.white))
        statusRef.element = "Holiday"

    }
}
