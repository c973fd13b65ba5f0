/*
 * Shows today's attendance for the user stored in preferences and lets them record a punch-in,
 * punch-out, leave or holiday. On each resume, init asks DatabaseHelper about today's row and
 * picks one of three layouts plus a set of visible buttons. onClick writes new rows through
 * DatabaseHelper and updates the same views directly rather than re-running init. Shared
 * preferences carry state between steps: "punchInDate" and "punchInTime" are written at punch-in
 * and read back at punch-out, while "totalHours", "totalMinutes" and "totalWorkingHours" drive the
 * going-home and overtime sums. A punch-in schedules a reminder through NotificationReceived, and
 * a stored punch-out cancels it.
 */
package com.mibeto.dailyreport.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.app.TimePickerDialog
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputEditText
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import android.widget.TimePicker
import com.mibeto.dailyreport.R
import com.mibeto.dailyreport.database.DatabaseHelper
import com.mibeto.dailyreport.model.EntryExit
import com.mibeto.dailyreport.notifications.BootCompletedReceiver
import com.mibeto.dailyreport.notifications.NotificationReceived
import com.mibeto.dailyreport.utils.DateSet
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import android.os.Bundle
import kotlinx.android.synthetic.main.fragment_in_out_screen.*

class InOutScreen : BaseFragment(), View.OnClickListener {
    lateinit var dateSet: DateSet
    // Clock snapshot taken once in onCreateView; hours and minutes seed both time pickers and are
    // not refreshed on resume, so a picker opens at the time the view was created.
    var month = 0
    var day = 0
    var year = 0
    var minutes = 0
    var hours = 0
    lateinit var mCalendar: Calendar

    // Milliseconds between the punch-in and punch-out instants, set only in the punch-out handler.
    var timeStamp: Long = 0
    // Worked duration minus required duration in milliseconds; it is negative when the user worked
    // less than required.
    var overTimeStamp: Long = 0
    // Both dates hold a duration written as a time of day on a calendar date, so subtracting them
    // gives worked minus required time only when both share the same date part.
    var overTimeDate:Date? = null
    var totalTimeDate:Date? = null

    // Scratch calendar for the displayed going-home time; it is reset from a parsed in-time before
    // every use, so no earlier value leaks into a new sum.
    lateinit var addCalendarTime: Calendar
    lateinit var calendarInTime: Calendar
    // Used only to normalise the in and out strings before they are ordered at punch-out.
    lateinit var calendarOutTime: Calendar
    // Holds the reminder instant, which is the going-home time less 15 minutes.
    lateinit var goingHomeCalendarTime: Calendar

    var outTimeDate: Date? = null
    var inTimeDate: Date? = null
    // Today's rows from getTodayData; the loops in init overwrite the same views for each row, so
    // the last row decides what is shown.
    var arrayList = ArrayList<EntryExit>()

    // Every stored timestamp is built and parsed with this pattern; a string in any other shape
    // makes parse throw ParseException.
    var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    // Builds the helpers and sets every calendar to now before any view is shown; views and
    // databaseHelper are stored on BaseFragment for use by init and onClick.
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        views = inflater!!.inflate(R.layout.fragment_in_out_screen, container, false)
        dateSet = DateSet(activity)
        databaseHelper = DatabaseHelper(activity)
        mCalendar = Calendar.getInstance()
        addCalendarTime = Calendar.getInstance()
        calendarInTime = Calendar.getInstance()
        calendarOutTime = Calendar.getInstance()
        goingHomeCalendarTime = Calendar.getInstance()
        day = mCalendar[Calendar.DAY_OF_MONTH]
        month = mCalendar[Calendar.MONTH]
        year = mCalendar[Calendar.YEAR]
        hours = mCalendar[Calendar.HOUR_OF_DAY]
        minutes = mCalendar[Calendar.MINUTE]
        return views
    }

    // Rebuilding from the database on every resume keeps the screen matched to stored rows after
    // the user leaves and returns.
    override fun onResume() {
        super.onResume()
        init()
    }

    // All four buttons route to this fragment's onClick. The synthetic view properties only
    // resolve once the view exists, so the listeners are set here and not in onCreateView.
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        punchOutBTN.setOnClickListener(this)
        punchInBTN.setOnClickListener(this)
        leaveBTN.setOnClickListener(this)
        holidayBTN.setOnClickListener(this)
    }

    @SuppressLint("SetTextI18n")
    private fun init() {
        userNameTV.text = "Welcome, " + preference.getString("userFullName", null)
                .toString()
        todayDateTV.text = "" + dateSet.convertDateObjectToString(Date())
        // Overwritten with today's date on every resume, so the getTodayData calls below and a
        // later punch-out read today's date rather than an older one.
        preference.edit().putString("punchInDate", dateSet.convertDateObjectToStringDB(Date()).toString()).apply()
        // An outer false means no row exists for this user today. The inner successfullyInOutData
        // result splits the open punch-in case from a finished day.
        if (databaseHelper.getInOutData(dateSet.convertDateObjectToStringDB(Date()).toString(), preference.getInt("userID", 0))) {
            if (databaseHelper.successfullyInOutData(dateSet.convertDateObjectToStringDB(Date()).toString(), preference.getInt("userID", 0))) {
                presentDataLayout.visibility = View.VISIBLE
                leaveDataLayout.visibility = View.GONE
                holidayDataLayout.visibility = View.GONE
                punchOutBTN.visibility = View.VISIBLE
                punchInBTN.visibility = View.GONE
                leaveBTN.visibility = View.GONE
                holidayBTN.visibility = View.GONE
                arrayList = databaseHelper.getTodayData(preference.getString("punchInDate", ""), preference.getInt("userID", 0))
                // Going home is the in-time plus totalHours and totalMinutes. For example, an
                // in-time of 09:30 with 8 hours and 30 minutes gives 18:00. Adding zero seconds
                // changes nothing.
                for (i in 0 until arrayList.size) {
                    addCalendarTime.time = simpleDateFormat.parse(arrayList[i].inTime)
                    addCalendarTime.add(Calendar.HOUR_OF_DAY, preference.getInt("totalHours", 0))
                    addCalendarTime.add(Calendar.MINUTE, preference.getInt("totalMinutes", 0))
                    addCalendarTime.add(Calendar.SECOND, 0)
                    inTimeTV.text = dateSet.convertDateFormatDMYHMSToHMAMPM(arrayList[i].inTime!!)
                    // A null overTime is taken to mean no punch-out has been stored yet, so the
                    // out time shows "-".
                    if (arrayList[i].overTime == null) {
                        outTimeTV.text = "-"
                    } else {
                        outTimeTV.text = dateSet.convertDateFormatDMYHMSToHMAMPM(arrayList[i].outTime!!)
                    }
                    goingHomeTV.text = dateSet.convertCalendarObjectToString(addCalendarTime)
                    todayWorkingHours.text = "-"
                    todayOverTimeTV.text = "-"
                }
            } else {
                // A finished day offers no actions. Only the layout for the row's status becomes
                // visible.
                punchOutBTN.visibility = View.GONE
                punchInBTN.visibility = View.GONE
                leaveBTN.visibility = View.GONE
                holidayBTN.visibility = View.GONE
                arrayList = databaseHelper.getTodayData(preference.getString("punchInDate", ""), preference.getInt("userID", 0))
                for (i in 0 until arrayList.size) {
                    // Status codes "h", "l" and "p" are the values written by the holiday, leave
                    // and punch-in handlers below.
                    if (arrayList[i].status.equals("h")) {
                        presentDataLayout.visibility = View.GONE
                        leaveDataLayout.visibility = View.GONE
                        holidayDataLayout.visibility = View.VISIBLE
                    } else if (arrayList[i].status.equals("l")) {
                        presentDataLayout.visibility = View.GONE
                        leaveDataLayout.visibility = View.VISIBLE
                        holidayDataLayout.visibility = View.GONE
                    } else if (arrayList[i].status.equals("p")) {
                        presentDataLayout.visibility = View.VISIBLE
                        leaveDataLayout.visibility = View.GONE
                        holidayDataLayout.visibility = View.GONE
                        addCalendarTime.time = simpleDateFormat.parse(arrayList[i].inTime)
                        addCalendarTime.add(Calendar.HOUR_OF_DAY, preference.getInt("totalHours", 0))
                        addCalendarTime.add(Calendar.MINUTE, preference.getInt("totalMinutes", 0))
                        addCalendarTime.add(Calendar.SECOND, 0)
                        inTimeTV.text = dateSet.convertDateFormatDMYHMSToHMAMPM(arrayList[i].inTime!!)
                        // For a "p" row in this branch, outTime and totalTime are dereferenced
                        // with !!, so the row must already carry both or this throws.
                        outTimeTV.text = dateSet.convertDateFormatDMYHMSToHMAMPM(arrayList[i].outTime!!)
                        goingHomeTV.text = dateSet.convertCalendarObjectToString(addCalendarTime)
                        todayWorkingHours.text = dateSet.convertDateFormatDMYHMSToHM(arrayList[i].totalTime!!)
                        if (arrayList[i].overTime == null) {
                            todayOverTimeTV.text = "-"
                        } else {
                            // totalTime stores the worked duration as "date HH:mm:ss".
                            // totalWorkingHours is appended to today's date, so the dates cancel
                            // and the difference is the overtime. For example, 09:15:00 worked
                            // against 08:30:00 required gives 2,700,000 ms.
                            totalTimeDate = simpleDateFormat.parse(arrayList[i].totalTime)
                            overTimeDate = simpleDateFormat.parse("" + dateSet.convertDateObjectToStringDB(Date()) + " " + preference.getString("totalWorkingHours", null).toString())
                            overTimeStamp = totalTimeDate!!.time - overTimeDate!!.time
                            // Long division splits the milliseconds. 2,700,000 ms becomes 0 hours,
                            // 45 minutes and 0 seconds, which is passed on as "0:45:0".
                            val diffHours = overTimeStamp / (60 * 60 * 1000)
                            val diffMinutes = overTimeStamp / (60 * 1000) % 60
                            val diffSeconds = overTimeStamp / 1000 % 60

                            // Overtime is shown only when worked time strictly exceeds the
                            // required time. An exact match or a shortfall shows "-".
                            val status = totalTimeDate!!.time > overTimeDate!!.time
                            if (status) {
                                todayOverTimeTV.text = dateSet.convertDateFormatHMSToHM(diffHours.toString() + ":" + diffMinutes + ":" + diffSeconds)
                            } else {
                                todayOverTimeTV.text = "-"
                            }
                        }
                    }
                }
            }
        } else {
            // No row for today, so the three actions that create one are offered and every field
            // is cleared.
            punchInBTN.visibility = View.VISIBLE
            punchOutBTN.visibility = View.GONE
            leaveBTN.visibility = View.VISIBLE
            holidayBTN.visibility = View.VISIBLE
            presentDataLayout.visibility = View.GONE
            leaveDataLayout.visibility = View.GONE
            holidayDataLayout.visibility = View.GONE
            inTimeTV.text = "-"
            outTimeTV.text = "-"
            goingHomeTV.text = "-"
            todayWorkingHours.text = "-"
            todayOverTimeTV.text = "-"
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        // The non-null assertion throws if a click arrives with a null view.
        when (v!!.id) {
            R.id.punchInBTN -> {
                // At most one row per user per day: a second punch-in is refused before the picker
                // opens.
                if (databaseHelper.getInOutData(dateSet.convertDateObjectToStringDB(Date()).toString(), preference.getInt("userID", 0))) {
                    Snackbar.make(todayDateTV, this.resources.getString(R.string.already_punch), Snackbar.LENGTH_LONG).show()
                } else {
                    // The last argument false opens the picker in 12-hour mode. The row is only
                    // written once a time is chosen; dismissing the picker writes nothing.
                    TimePickerDialog(activity, object : TimePickerDialog.OnTimeSetListener {
                        override fun onTimeSet(timePicker: TimePicker?, hourOfDay: Int, minute: Int) {
                            val entryExit = EntryExit()
                            entryExit.userId = preference.getInt("userID", 0)
                            entryExit.status = "p"
                            entryExit.notes = ""
                            entryExit.date = dateSet.convertDateObjectToStringDB(Date()).toString()
                            // The picked time is passed as unpadded "H:m" (for example "9:5") and
                            // converted to "HH:mm:ss" before being joined to today's date in the
                            // stored pattern.
                            entryExit.inTime = entryExit.date + " " + dateSet.convertTimeFormatHMToHMS("$hourOfDay:$minute")
                            if (databaseHelper.addEnterEntry(entryExit)) {
                                Snackbar.make(todayDateTV, resources.getString(R.string.success_punchIn), Snackbar.LENGTH_LONG).show()
                                // The punch-out handler reads these two values back to compute the
                                // worked time.
                                preference.edit().putString("punchInDate", entryExit.date).apply()
                                preference.edit().putString("punchInTime", entryExit.inTime).apply()

                                presentDataLayout.visibility = View.VISIBLE
                                leaveDataLayout.visibility = View.GONE
                                holidayDataLayout.visibility = View.GONE
                                punchInBTN.visibility = View.GONE
                                punchOutBTN.visibility = View.VISIBLE
                                leaveBTN.visibility = View.GONE
                                holidayBTN.visibility = View.GONE

                                // Recomputes the going-home time from the stored in-time string in
                                // the same way init does, so both paths show the same value.
                                addCalendarTime.time = simpleDateFormat.parse(entryExit.inTime)
                                addCalendarTime.add(Calendar.HOUR_OF_DAY, preference.getInt("totalHours", 0))
                                addCalendarTime.add(Calendar.MINUTE, preference.getInt("totalMinutes", 0))
                                addCalendarTime.add(Calendar.SECOND, 0)

                                inTimeTV.text = dateSet.convertDateFormatDMYHMSToHMAMPM(entryExit.inTime!!)
                                goingHomeTV.text = dateSet.convertCalendarObjectToString(addCalendarTime)

                                // Reminder fires 15 minutes before the expected going-home time
                                goingHomeCalendarTime.time = simpleDateFormat.parse(entryExit.inTime)
                                goingHomeCalendarTime.add(Calendar.HOUR_OF_DAY, preference.getInt("totalHours", 0))
                                // Calendar.add normalises the reduced minute count. An in-time of
                                // 09:00 with 8 hours and 0 minutes gives 0 - 15 minutes, which
                                // rolls back to 16:45.
                                goingHomeCalendarTime.add(Calendar.MINUTE, preference.getInt("totalMinutes", 0) - 15)
                                goingHomeCalendarTime.add(Calendar.SECOND, 0)

                                // The reminder hour and minute are read back from the formatted
                                // string via DateSet. toInt throws if either piece is not numeric.
                                val temp = dateSet.convertCalendarObjectToString(goingHomeCalendarTime)
                                val reminderHours = dateSet.convertDateFormatHMSToH(temp!!)
                                val reminderMinutes = dateSet.convertDateFormatHMSToM(temp)

                                // Stored in preferences as well as passed to setReminder, so other
                                // code can read the scheduled reminder time.
                                preference.edit().putInt("reminderHours", reminderHours!!.toInt()).apply()
                                preference.edit().putInt("reminderMinutes", reminderMinutes!!.toInt()).apply()

                                NotificationReceived.setReminder(activity, BootCompletedReceiver::class.java, reminderHours.toInt(), reminderMinutes.toInt())
                            } else {
                                Snackbar.make(todayDateTV, this@InOutScreen.resources.getString(R.string.error_wrong), Snackbar.LENGTH_LONG).show()
                            }
                        }
                    }, hours, minutes, false).show()
                }
            }
            R.id.punchOutBTN -> {
                // Punch-out needs today's row to exist; otherwise only a generic error is shown.
                if (databaseHelper.getInOutData(dateSet.convertDateObjectToStringDB(Date()).toString(), preference.getInt("userID", 0))) {
                    val mTimePicker = TimePickerDialog(activity, object : TimePickerDialog.OnTimeSetListener {
                        override fun onTimeSet(timePicker: TimePicker?, hourOfDay: Int, minute: Int) {
                            val entryExit = EntryExit()
                            // The out-time is placed on the stored punch-in date, so a picked time
                            // earlier than the in-time (such as one past midnight) compares lower
                            // and is refused below.
                            entryExit.outTime = preference.getString("punchInDate", null) + " " + dateSet.convertTimeFormatHMToHMS("$hourOfDay:$minute")
                            calendarInTime.time = simpleDateFormat.parse(preference.getString("punchInTime", null).toString())
                            calendarOutTime.time = simpleDateFormat.parse(entryExit.outTime)

                            // Both values are re-formatted into the fixed-width, zero-padded
                            // pattern, so comparing the strings orders them the same as comparing
                            // the instants. Equal times are refused too.
                            val inTime = simpleDateFormat.format(calendarInTime.time)
                            val outTime = simpleDateFormat.format(calendarOutTime.time)

                            if (outTime.compareTo(inTime) <= 0) {
                                Snackbar.make(todayDateTV, resources.getString(R.string.error_wrong_time), Snackbar.LENGTH_LONG).show()
                            } else {
                                inTimeDate = simpleDateFormat.parse(preference.getString("punchInTime", null).toString())
                                outTimeDate = simpleDateFormat.parse(entryExit.outTime)
                                // For example, an in-time of 09:00 and an out-time of 18:15 give
                                // 33,300,000 ms, which splits into 9 hours, 15 minutes and 0
                                // seconds.
                                timeStamp = outTimeDate!!.time - inTimeDate!!.time
                                val diffHours = timeStamp / (60 * 60 * 1000)
                                val diffMinutes = timeStamp / (60 * 1000) % 60
                                val diffSeconds = timeStamp / 1000 % 60
                                // The worked duration is stored as a time of day on the punch-in
                                // date. Because the out-time shares that date, the hours stay
                                // below 24.
                                entryExit.totalTime = preference.getString("punchInDate", null) + " " + dateSet.convertTimeFormatHMToHMS("$diffHours:$diffMinutes:$diffSeconds")

                                totalTimeDate = simpleDateFormat.parse(entryExit.totalTime)
                                // The required hours sit on today's date while totalTime sits on
                                // punchInDate. The subtraction gives pure overtime only when the
                                // two dates match.
                                overTimeDate = simpleDateFormat.parse("" + dateSet.convertDateObjectToStringDB(Date()) + " " + preference.getString("totalWorkingHours", null).toString())
                                overTimeStamp = totalTimeDate!!.time - overTimeDate!!.time

                                val status = totalTimeDate!!.time > overTimeDate!!.time
                                val overDiffHours = overTimeStamp / (60 * 60 * 1000)
                                val overDiffMinutes = overTimeStamp / (60 * 1000) % 60
                                val overDiffSeconds = overTimeStamp / 1000 % 60

                                // When there is no overtime, the row still gets "00:00:00" rather
                                // than null. init later tests overTime for null, so it treats this
                                // row as finished.
                                if (status) {
                                    entryExit.overTime = dateSet.convertTimeFormatHMToHMS("$overDiffHours:$overDiffMinutes:$overDiffSeconds")
                                    todayOverTimeTV.text = dateSet.convertDateFormatHMSToHM("$overDiffHours:$overDiffMinutes:$overDiffSeconds")
                                } else {
                                    entryExit.overTime = "00:00:00"
                                    todayOverTimeTV.text = "-"
                                }
                                val userId = preference.getInt("userID", 0)
                                val inTimeDate = preference.getString("punchInDate", "")
                                // The exit is written against the row keyed by the user id and the
                                // stored punch-in date.
                                if (databaseHelper.addExitEntry(entryExit, userId, inTimeDate)) {
                                    // The reminder is cancelled only once the exit is stored.
                                    NotificationReceived.cancelReminder(activity, BootCompletedReceiver::class.java)
                                    // Only the views touched by the punch-out are updated here;
                                    // the rest keep what the punch-in or init set.
                                    Snackbar.make(todayDateTV, resources.getString(R.string.success_punchOut), Snackbar.LENGTH_LONG).show()
                                    presentDataLayout.visibility = View.VISIBLE
                                    leaveDataLayout.visibility = View.GONE
                                    holidayDataLayout.visibility = View.GONE
                                    punchInBTN.visibility = View.GONE
                                    punchOutBTN.visibility = View.GONE
                                    leaveBTN.visibility = View.GONE
                                    holidayBTN.visibility = View.GONE
                                    outTimeTV.text = dateSet.convertDateFormatDMYHMSToHMAMPM(entryExit.outTime!!)
                                    todayWorkingHours.text = dateSet.convertDateFormatDMYHMSToHM(entryExit.totalTime!!)
                                } else {
                                    Snackbar.make(todayDateTV, this@InOutScreen.resources.getString(R.string.error_wrong), Snackbar.LENGTH_LONG).show()
                                }
                                // The note dialog opens after the save attempt whether or not the
                                // save succeeded. With cancel hidden, it closes by Ok, which saves
                                // the note, or by an outside touch, which saves nothing.
                                val dialog = Dialog(context, R.style.AddDialogTheme)
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                                dialog.setContentView(R.layout.dialog_add_leave_holiday_screen)
                                dialog.setCanceledOnTouchOutside(true)
                                val titleTV = dialog.findViewById<TextView>(R.id.dialogMainTitleTV)
                                val contentTV = dialog.findViewById<TextView>(R.id.contentTV)
                                val notesET = dialog.findViewById<TextInputEditText>(R.id.notesET)
                                titleTV.text = "Add Note (Optional)"
                                contentTV.text = "If you want to Add note on this day?"
                                val cancelButton = dialog.findViewById<Button>(R.id.cancelBTN)
                                val addButton = dialog.findViewById<Button>(R.id.addBTN)
                                addButton.text = "Ok!!!"
                                cancelButton.visibility = View.GONE
                                addButton.setOnClickListener(View.OnClickListener {
                                    dialog.dismiss()
                                    entryExit.notes = notesET.text.toString()
                                    // Sends the note for today's date along with the same
                                    // entryExit that carries the out-time, total and overtime just
                                    // computed. A false result shows the generic error.
                                    if (!databaseHelper.updateEntryForNotes(entryExit, preference.getInt("userID", 0), dateSet.convertDateObjectToStringDB(Date()).toString())) {
                                        Snackbar.make(todayDateTV, this@InOutScreen.resources.getString(R.string.error_wrong), Snackbar.LENGTH_LONG).show()
                                    }
                                })
                                dialog.show()
                            }
                        }
                    }, hours, minutes, false)
                    mTimePicker.show()
                } else {
                    Snackbar.make(todayDateTV, this.resources.getString(R.string.error_wrong), Snackbar.LENGTH_LONG).show()
                }
            }
            // Leave is recorded in one confirmed step with no time picker. The optional note from
            // the dialog is saved with the row.
            R.id.leaveBTN -> {
                val dialog = Dialog(context, R.style.AddDialogTheme)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dialog_add_leave_holiday_screen)
                dialog.setCanceledOnTouchOutside(true)
                val titleTV = dialog.findViewById<TextView>(R.id.dialogMainTitleTV)
                val contentTV = dialog.findViewById<TextView>(R.id.contentTV)
                val notesET = dialog.findViewById<TextInputEditText>(R.id.notesET)
                titleTV.text = "Leave?"
                contentTV.text = "Are you sure you want to add Leave on this Day?"
                val cancelButton = dialog.findViewById<Button>(R.id.cancelBTN)
                val addButton = dialog.findViewById<Button>(R.id.addBTN)
                addButton.text = "Yes! I'm on Leave."
                cancelButton.text = "Cancel"
                cancelButton.setOnClickListener { dialog.dismiss() }
                addButton.setOnClickListener {
                    dialog.dismiss()
                    val entryExit = EntryExit()
                    // No in or out times are set, so a leave row carries only the user, the
                    // status, the notes and the date.
                    entryExit.userId = preference.getInt("userID", 0)
                    entryExit.status = "l"
                    entryExit.notes = notesET.text.toString()
                    entryExit.date = dateSet.convertDateObjectToStringDB(Date()).toString()
                    // Leave and holiday both go through addLeaveEntry and differ only in the
                    // status code.
                    if (databaseHelper.addLeaveEntry(entryExit)) {
                        Snackbar.make(todayDateTV, resources.getString(R.string.success_leave), Snackbar.LENGTH_LONG).show()
                        // Keeps punchInDate on today so getTodayData finds this row on the next
                        // resume.
                        preference.edit().putString("punchInDate", entryExit.date).apply()
                        punchInBTN.visibility = View.GONE
                        punchOutBTN.visibility = View.GONE
                        leaveBTN.visibility = View.GONE
                        holidayBTN.visibility = View.GONE
                        presentDataLayout.visibility = View.GONE
                        leaveDataLayout.visibility = View.VISIBLE
                        holidayDataLayout.visibility = View.GONE
                    } else {
                        Snackbar.make(todayDateTV, resources.getString(R.string.error_wrong), Snackbar.LENGTH_LONG).show()
                    }
                }
                dialog.show()
            }
            // Mirrors the leave handler step for step, with status "h" and the holiday layout
            // shown on success.
            R.id.holidayBTN -> {
                val dialog = Dialog(context, R.style.AddDialogTheme)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dialog_add_leave_holiday_screen)
                dialog.setCanceledOnTouchOutside(true)
                val titleTV = dialog.findViewById<TextView>(R.id.dialogMainTitleTV)
                val contentTV = dialog.findViewById<TextView>(R.id.contentTV)
                val notesET = dialog.findViewById<TextInputEditText>(R.id.notesET)
                titleTV.text = "Holiday?"
                contentTV.text = "Are you sure you want to add Holiday on this Day?"
                val cancelButton = dialog.findViewById<Button>(R.id.cancelBTN)
                val addButton = dialog.findViewById<Button>(R.id.addBTN)
                addButton.text = "Yes! I'm on Holiday."
                cancelButton.text = "Cancel"
                cancelButton.setOnClickListener { dialog.dismiss() }
                addButton.setOnClickListener(View.OnClickListener {
                    dialog.dismiss()
                    val entryExit = EntryExit()
                    entryExit.userId = preference.getInt("userID", 0)
                    entryExit.status = "h"
                    entryExit.notes = notesET.text.toString()
                    entryExit.date = dateSet.convertDateObjectToStringDB(Date()).toString()
                    // A false result leaves the buttons visible, so the user can try again.
                    if (databaseHelper.addLeaveEntry(entryExit)) {
                        Snackbar.make(todayDateTV, resources.getString(R.string.success_holiday), Snackbar.LENGTH_LONG).show()
                        preference.edit().putString("punchInDate", entryExit.date).apply()
                        punchInBTN.visibility = View.GONE
                        punchOutBTN.visibility = View.GONE
                        leaveBTN.visibility = View.GONE
                        holidayBTN.visibility = View.GONE
                        presentDataLayout.visibility = View.GONE
                        leaveDataLayout.visibility = View.GONE
                        holidayDataLayout.visibility = View.VISIBLE
                    } else {
                        Snackbar.make(todayDateTV, this@InOutScreen.resources.getString(R.string.error_wrong), Snackbar.LENGTH_LONG).show()
                    }
                })
                dialog.show()
            }
        }
    }
}
