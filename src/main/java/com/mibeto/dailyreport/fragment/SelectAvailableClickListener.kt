/*
 * Loads one record into the editor's Available view: the date is shown but locked, the notes are
 * copied in, and the punch rows are filled according to whether the record is punched. The AM/PM
 * text goes on the buttons while the H:M:S form is stored in the shared holders, and the tab
 * colours and statusRef are then set to Available.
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

/**
 * Shows the Available panel for the record in entryExitAdpter and marks Available as the chosen
 * status. The time and status holders are Ref.ObjectRefs shared with the other listeners, so each
 * click reads and writes whatever they hold at that moment.
 */
class SelectAvailableClickListener(
        private val outer: MonthlyDetailsItemClickListener,
        private val selectDateAvailableLayout: LinearLayout,
        private val selectDateAvailableButton: Button,
        private val entryExitAdpter: EntryExit,
        private val availableTextNotes: TextInputEditText,
        private val inTimeLayout: LinearLayout,
        private val inTimeButton: Button,
        private val tempInTime: Ref.ObjectRef<String>,
        private val outTimeLayout: LinearLayout,
        private val outTimeButton: Button,
        private val updateButton: Button,
        private val tempOutTime: Ref.ObjectRef<String>,
        private val availableLayout: LinearLayout,
        private val leaveLayout: LinearLayout,
        private val holidayLayout: LinearLayout,
        private val availableButton: TextView,
        private val leaveButton: TextView,
        private val holidayButton: TextView,
        private val statusRef: Ref.ObjectRef<String>) : View.OnClickListener {

    override fun onClick(v: View) {
        selectDateAvailableLayout.visibility = View.VISIBLE
        selectDateAvailableButton.text = entryExitAdpter.date
        // Disabling the date button keeps the record's date fixed while it is being edited.
        selectDateAvailableButton.isEnabled = false

        availableTextNotes.setText(Editable.Factory.getInstance().newEditable(entryExitAdpter.notes.toString()))

        // Only status "p" counts as punched; any other value shows an empty punch-in row.
        when (entryExitAdpter.status) {
            "p" -> {
                inTimeLayout.visibility = View.VISIBLE
                inTimeButton.text = outer.screen.dateSet.convertDateFormatDMYHMSToHMAMPM(entryExitAdpter.inTime!!)
                // The holder is reseeded from the record on each click; the !! calls throw if a
                // "p" record has no inTime or the conversion returns null.
                tempInTime.element = outer.screen.dateSet.convertDateFormatDMYHMSToHMS(entryExitAdpter.inTime!!)!!
                outTimeLayout.visibility = View.VISIBLE
                // With no out-time yet, the out row shows the punch-out label and the update
                // button stays hidden.
                if (entryExitAdpter.outTime == null) {
                    outTimeButton.text = outer.screen.context.resources.getString(R.string.punchOut)
                    updateButton.visibility = View.GONE
                } else {
                    outTimeButton.text = outer.screen.dateSet.convertDateFormatDMYHMSToHMAMPM(entryExitAdpter.outTime!!)
                    // tempOutTime is only written in this branch; elsewhere it keeps what an
                    // earlier click left.
                    tempOutTime.element = outer.screen.dateSet.convertDateFormatDMYHMSToHMS(entryExitAdpter.outTime!!)!!
                    updateButton.visibility = View.VISIBLE
                }
            }
            else -> {
                inTimeLayout.visibility = View.VISIBLE
                inTimeButton.text = outer.screen.context.resources.getString(R.string.punchIn)
                // The out-time row is hidden and neither temp holder is cleared, so both keep
                // their earlier values.
                outTimeLayout.visibility = View.GONE
                outTimeButton.text = outer.screen.context.resources.getString(R.string.punchOut)
                updateButton.visibility = View.GONE
            }
        }

        // Exactly one panel is visible; the chosen tab gets the selected drawable with white text
        // and the other two the unselected drawable with black text, as in the Leave and Holiday
        // listeners.
        availableLayout.visibility = View.VISIBLE
        leaveLayout.visibility = View.GONE
        holidayLayout.visibility = View.GONE
        availableButton.setBackgroundResource(R.drawable.available_selected)
        availableButton.setTextColor(ContextCompat.getColor((outer.screen.context), android.R.color.white))
        leaveButton.setBackgroundResource(R.drawable.leave_unselected)
        leaveButton.setTextColor(ContextCompat.getColor((outer.screen.context), android.R.color.black))
        holidayButton.setBackgroundResource(R.drawable.holiday_unselected)
        holidayButton.setTextColor(ContextCompat.getColor((outer.screen.context), android.R.color.black))
        statusRef.element = "Available"

    }
}
