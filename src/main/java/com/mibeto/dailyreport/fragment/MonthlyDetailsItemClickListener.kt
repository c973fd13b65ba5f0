/*
 * Opens an edit dialog for one saved day record when a row of the monthly list is tapped. The
 * tapped position picks the record from the list passed to the constructor. The shared add-entry
 * layout is given update texts, and the record's one-letter status code chooses which of three
 * sections to show, with the date locked and the notes prefilled. One set of mutable holders for
 * the status and the in and out times is created per tap and handed to every click listener, so
 * tab switches, time picks and the save button all work on the same values. The listeners are
 * attached after the prefill, and the dialog is shown last.
 */
package com.mibeto.dailyreport.fragment

import android.app.Dialog
import android.support.design.widget.TextInputEditText
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.mibeto.dailyreport.R
import com.mibeto.dailyreport.interfaces.OnItemClickListener
import com.mibeto.dailyreport.model.EntryExit

import kotlin.jvm.internal.Ref

/**
 * The list is held by reference and read only at tap time, so the position must index the same
 * list the adapter shows. A position past the end throws when the record is looked up.
 */
class MonthlyDetailsItemClickListener(val screen: MonthlyDetailsScreen, private val allEntryArrayList: ArrayList<EntryExit>): OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        val entry = allEntryArrayList[position]

        // A new dialog is built on every tap, so no state carries over between taps apart from the
        // record object itself.
        val dialog = Dialog(screen.context, R.style.AddDialogTheme)
        // Android only accepts a window feature request before content is set, so this call has to
        // stay ahead of setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_add_manual_entry_screen)

        dialog.setCanceledOnTouchOutside(true)

        // shared holders, so the click listeners work on the same values
        val selectedStatus = Ref.ObjectRef<String>()
        // Starting from an empty string means a status code outside the three handled cases leaves
        // the selected status empty rather than unset.
        selectedStatus.element = ""

        val dialogMainTitle = dialog.findViewById<TextView>(R.id.dialogMainTitleTV)
        // The same layout serves both adding and editing, so only these title and button texts
        // mark the dialog as an update.
        dialogMainTitle.text = screen.context.resources.getString(R.string.updateTitle)

        val availableTV = dialog.findViewById<TextView>(R.id.availableTV)
        val leaveTV = dialog.findViewById<TextView>(R.id.leaveTV)
        val holidayTV = dialog.findViewById<TextView>(R.id.holidayTV)
        val availableLayout = dialog.findViewById<LinearLayout>(R.id.availableLayout)
        val leaveLayout = dialog.findViewById<LinearLayout>(R.id.leaveLayout)
        val holidayLayout = dialog.findViewById<LinearLayout>(R.id.holidayLayout)

        //available
        val availableNotesET = dialog.findViewById<TextInputEditText>(R.id.availableNotesET)

        //leave
        val leaveNotesET = dialog.findViewById<TextInputEditText>(R.id.leaveNotesET)

        //holiday
        val holidayNotesET = dialog.findViewById<TextInputEditText>(R.id.holidayNotesET)

        //available
        val selectDateAvailableBTN = dialog.findViewById<Button>(R.id.selectDateAvailableBTN)
        val selectDateAvailableLinearLayout = dialog.findViewById<LinearLayout>(R.id.selectDateAvailableLinearLayout)

        val inTimeBTN = dialog.findViewById<Button>(R.id.inTimeBTN)
        val inTimeLinearLayout = dialog.findViewById<LinearLayout>(R.id.inTimeLinearLayout)

        val outTimeBTN = dialog.findViewById<Button>(R.id.outTimeBTN)
        val outTimeLinearLayout = dialog.findViewById<LinearLayout>(R.id.outTimeLinearLayout)

        //leave
        val selectDateLeaveBTN = dialog.findViewById<Button>(R.id.selectDateLeaveBTN)
        val selectDateLeaveLinearLayout = dialog.findViewById<LinearLayout>(R.id.selectDateLeaveLinearLayout)

        //holiday
        val selectDateHolidayBTN = dialog.findViewById<Button>(R.id.selectDateHolidayBTN)
        val selectDateHolidayLinearLayout = dialog.findViewById<LinearLayout>(R.id.selectDateHolidayLinearLayout)

        val addInOutEntryBTN = dialog.findViewById<Button>(R.id.addInOutEntryBTN)
        // The button reuses the add layout's id, so whatever it saves is decided by the listener
        // attached further down.
        addInOutEntryBTN.text = screen.context.resources.getString(R.string.updateInOut)

        val inTimeValue = Ref.ObjectRef<String>()
        // Both times start empty, so a present record with no out time, or a leave or holiday
        // record, reaches the save listener with empty strings here.
        inTimeValue.element = ""
        val outTimeValue = Ref.ObjectRef<String>()
        outTimeValue.element = ""

        // The available section is shown by default, so an unknown status code still leaves a
        // visible section. The leave and holiday branches hide it again.
        availableLayout.visibility = View.VISIBLE

        when(entry.status){
            "l" -> {
                selectDateLeaveLinearLayout.visibility = View.VISIBLE
                selectDateLeaveBTN.text = entry.date
                // Disabling the date button keeps the edited record on its original day. Only the
                // status, times and notes can change.
                selectDateLeaveBTN.isEnabled = false
                // Leave and holiday records need no times, so the save button is offered at once.
                addInOutEntryBTN.visibility = View.VISIBLE
                leaveNotesET.text = Editable.Factory.getInstance().newEditable(entry.notes.toString())
                availableLayout.visibility = View.GONE
                leaveLayout.visibility = View.VISIBLE
                holidayLayout.visibility = View.GONE
                // Each branch styles all three tabs. The chosen tab gets its selected drawable
                // with white text, and the other two get unselected drawables with black text.
                availableTV.setBackgroundResource(R.drawable.available_unselected)
                availableTV.setTextColor(ContextCompat.getColor(screen.context, android.R.color.black))
                leaveTV.setBackgroundResource(R.drawable.leave_selected)
                leaveTV.setTextColor(ContextCompat.getColor(screen.context, android.R.color.white))
                holidayTV.setBackgroundResource(R.drawable.holiday_unselected)
                holidayTV.setTextColor(ContextCompat.getColor(screen.context, android.R.color.black))
                // This label is what the shared holder carries to the save listener, unlike the
                // one-letter code read from the record.
                selectedStatus.element = "Leave"
            }
            "p" -> {
                selectDateAvailableLinearLayout.visibility = View.VISIBLE
                selectDateAvailableBTN.text = entry.date
                selectDateAvailableBTN.isEnabled = false
                inTimeLinearLayout.visibility = View.VISIBLE
                // The in time is force-unwrapped, so a present record is expected to always carry
                // an in time. A null value throws here, before the dialog appears.
                inTimeBTN.text = screen.dateSet.convertDateFormatDMYHMSToHMAMPM(entry.inTime!!)
                availableNotesET.text = Editable.Factory.getInstance().newEditable(entry.notes.toString())
                // The button shows the converted display form, while inTimeValue keeps the form
                // that SaveEntryClickListener receives. The two must be changed together.
                inTimeValue.element = screen.dateSet.convertDateFormatDMYHMSToHMS(entry.inTime!!)!!
                outTimeLinearLayout.visibility = View.VISIBLE
                // When the out time is still null, the out button keeps its layout text, and this
                // branch does not touch the save button's visibility. The day then needs an out
                // time before it can be completed.
                if (entry.outTime != null){
                    outTimeBTN.text = screen.dateSet.convertDateFormatDMYHMSToHMAMPM(entry.outTime!!)
                    outTimeValue.element = screen.dateSet.convertDateFormatDMYHMSToHMS(entry.outTime!!)!!
                    addInOutEntryBTN.visibility = View.VISIBLE
                }
                availableLayout.visibility = View.VISIBLE
                leaveLayout.visibility = View.GONE
                holidayLayout.visibility = View.GONE
                availableTV.setBackgroundResource(R.drawable.available_selected)
                availableTV.setTextColor(ContextCompat.getColor(screen.context, android.R.color.white))
                leaveTV.setBackgroundResource(R.drawable.leave_unselected)
                leaveTV.setTextColor(ContextCompat.getColor(screen.context, android.R.color.black))
                holidayTV.setBackgroundResource(R.drawable.holiday_unselected)
                holidayTV.setTextColor(ContextCompat.getColor(screen.context, android.R.color.black))
                selectedStatus.element = "Available"
            }
            "h" -> {
                // The holiday branch follows the leave branch with holiday views, and only the
                // holiday tab is marked selected.
                selectDateHolidayLinearLayout.visibility = View.VISIBLE
                selectDateHolidayBTN.text = entry.date
                selectDateHolidayBTN.isEnabled = false
                addInOutEntryBTN.visibility = View.VISIBLE
                holidayNotesET.text = Editable.Factory.getInstance().newEditable(entry.notes.toString())
                availableLayout.visibility = View.GONE
                leaveLayout.visibility = View.GONE
                holidayLayout.visibility = View.VISIBLE
                availableTV.setBackgroundResource(R.drawable.available_unselected)
                availableTV.setTextColor(ContextCompat.getColor(screen.context, android.R.color.black))
                leaveTV.setBackgroundResource(R.drawable.leave_unselected)
                leaveTV.setTextColor(ContextCompat.getColor(screen.context, android.R.color.black))
                holidayTV.setBackgroundResource(R.drawable.holiday_selected)
                holidayTV.setTextColor(ContextCompat.getColor(screen.context, android.R.color.white))
                selectedStatus.element = "Holiday"
            }
        }

        // All listeners receive the same Ref holders and views. A status switch or time pick is
        // therefore seen by SaveEntryClickListener without any copying back.
        availableTV.setOnClickListener(SelectAvailableClickListener(this, selectDateAvailableLinearLayout, selectDateAvailableBTN, entry, availableNotesET, inTimeLinearLayout, inTimeBTN, inTimeValue, outTimeLinearLayout, outTimeBTN, addInOutEntryBTN, outTimeValue, availableLayout, leaveLayout, holidayLayout, availableTV, leaveTV, holidayTV, selectedStatus))

        // The leave and holiday listeners get no time holders, only the status holder and the
        // views they toggle.
        leaveTV.setOnClickListener(SelectLeaveClickListener(this, selectDateLeaveLinearLayout, selectDateLeaveBTN, entry, addInOutEntryBTN, leaveNotesET, availableLayout, leaveLayout, holidayLayout, availableTV, leaveTV, holidayTV, selectedStatus))

        holidayTV.setOnClickListener(SelectHolidayClickListener(this, selectDateHolidayLinearLayout, selectDateHolidayBTN, entry, addInOutEntryBTN, holidayNotesET, availableLayout, leaveLayout, holidayLayout, availableTV, leaveTV, holidayTV, selectedStatus))

        // The in-time listener also gets the out-time views and the save button, so picking an in
        // time can affect what is offered next.
        inTimeBTN.setOnClickListener(InTimePickerClickListener(this, outTimeBTN, addInOutEntryBTN, inTimeValue, inTimeBTN, entry, outTimeLinearLayout))

        // The out-time listener receives the in-time holder as well as its own.
        outTimeBTN.setOnClickListener(TimePickerClickListener(this, addInOutEntryBTN, outTimeValue, outTimeBTN, entry, inTimeValue))

        // The save listener gets all three notes fields. It can therefore read the notes of
        // whichever section the status holder names at save time.
        addInOutEntryBTN.setOnClickListener(SaveEntryClickListener(this, selectedStatus, entry, inTimeValue, outTimeValue, availableNotesET, addInOutEntryBTN, dialog, leaveNotesET, holidayNotesET))

        // The dialog is shown only after every listener is attached, so no tap can reach a view
        // that has no handler yet.
        dialog.show()
    }
}
