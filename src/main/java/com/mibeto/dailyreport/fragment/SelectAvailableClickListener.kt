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
 * status. Every argument is a Ref.ObjectRef, so each click reads whatever element the shared
 * holder has at that moment, not its value at construction.
 */
class SelectAvailableClickListener(
        private val outer: ArrayListItemClickListener,
        private val selectDateAvailableLayout: Ref.ObjectRef<LinearLayout>,
        private val selectDateAvailableButton: Ref.ObjectRef<Button>,
        private val entryExitAdpter: Ref.ObjectRef<EntryExit>,
        private val availableTextNotes: Ref.ObjectRef<TextInputEditText>,
        private val inTimeLayout: Ref.ObjectRef<LinearLayout>,
        private val inTimeButton: Ref.ObjectRef<Button>,
        private val tempInTime: Ref.ObjectRef<String>,
        private val outTimeLayout: Ref.ObjectRef<LinearLayout>,
        private val outTimeButton: Ref.ObjectRef<Button>,
        private val updateButton: Ref.ObjectRef<Button>,
        private val tempOutTime: Ref.ObjectRef<String>,
        private val availableLayout: Ref.ObjectRef<LinearLayout>,
        private val leaveLayout: Ref.ObjectRef<LinearLayout>,
        private val holidayLayout: Ref.ObjectRef<LinearLayout>,
        private val availableButton: Ref.ObjectRef<TextView>,
        private val leaveButton: Ref.ObjectRef<TextView>,
        private val holidayButton: Ref.ObjectRef<TextView>,
        private val statusRef: Ref.ObjectRef<String>) : View.OnClickListener {

    override fun onClick(v: View) {
        selectDateAvailableLayout.element.visibility = View.VISIBLE
        selectDateAvailableButton.element.text = (entryExitAdpter.element as EntryExit).date
        // The date is taken from the record and cannot be changed from this panel.
        selectDateAvailableButton.element.isEnabled = false

        availableTextNotes.element.setText(Editable.Factory.getInstance().newEditable((entryExitAdpter.element as EntryExit).notes.toString()))

        // Only status "p" has stored punch times. Any other status starts from an empty punch-in
        // prompt with no out-time row.
        when ((entryExitAdpter.element as EntryExit).status) {
            "p" -> {
                inTimeLayout.element.visibility = View.VISIBLE
                // A record with status "p" must carry an inTime, otherwise the !! throws. The
                // button shows 12-hour AM/PM text, while tempInTime keeps the H:M:S form.
                inTimeButton.element.text = outer.screen.dateSet.convertDateFormatDMYHMSToHMAMPM((entryExitAdpter.element as EntryExit).inTime!!)
                tempInTime.element = outer.screen.dateSet.convertDateFormatDMYHMSToHMS((entryExitAdpter.element as EntryExit).inTime!!)!!
                outTimeLayout.element.visibility = View.VISIBLE
                // Update is offered only once both an in-time and an out-time exist.
                if ((entryExitAdpter.element as EntryExit).outTime == null) {
                    outTimeButton.element.text = outer.screen.context.resources.getString(R.string.punchOut)
                    updateButton.element.visibility = View.GONE
                } else {
                    outTimeButton.element.text = outer.screen.dateSet.convertDateFormatDMYHMSToHMAMPM((entryExitAdpter.element as EntryExit).outTime!!)
                    tempOutTime.element = outer.screen.dateSet.convertDateFormatDMYHMSToHMS((entryExitAdpter.element as EntryExit).outTime!!)!!
                    updateButton.element.visibility = View.VISIBLE
                }
            }
            else -> {
                inTimeLayout.element.visibility = View.VISIBLE
                inTimeButton.element.text = outer.screen.context.resources.getString(R.string.punchIn)
                outTimeLayout.element.visibility = View.GONE
                outTimeButton.element.text = outer.screen.context.resources.getString(R.string.punchOut)
                updateButton.element.visibility = View.GONE
            }
        }

        // Exactly one of the three panels is visible. Its tab uses the selected drawable with
        // white text, and the other two use unselected drawables with black text. statusRef
        // carries the choice as "Available", "Leave" or "Holiday".
        availableLayout.element.visibility = View.VISIBLE
        leaveLayout.element.visibility = View.GONE
        holidayLayout.element.visibility = View.GONE
        availableButton.element.setBackgroundResource(R.drawable.available_selected)
        availableButton.element.setTextColor(ContextCompat.getColor((outer.screen.context), android.R.color.white))
        leaveButton.element.setBackgroundResource(R.drawable.leave_unselected)
        leaveButton.element.setTextColor(ContextCompat.getColor((outer.screen.context), android.R.color.black))
        holidayButton.element.setBackgroundResource(R.drawable.holiday_unselected)
        holidayButton.element.setTextColor(ContextCompat.getColor((outer.screen.context), android.R.color.black))
        statusRef.element = "Available"

    }
}
