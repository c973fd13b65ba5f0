/*
 * Lists the signed-in user's entries for a date range and lets the user add an entry by hand. Each
 * resume, init sets the range from the first of the current month to the day the view was created,
 * queries databaseHelper.getAllInOutData and either shows the empty view or binds the list through
 * setArrayListData. The two date labels open pickers that replace one bound and run the same query
 * again. The floating button opens a dialog with three modes: Available, Leave and Holiday. Its
 * add button rejects a date that already has an entry, saves a new one (for Available, with total
 * time and overtime computed here) and then reloads the list with the current bounds.
 */
package com.mibeto.dailyreport.fragment

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.support.design.widget.TextInputEditText
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.mibeto.dailyreport.R
import com.mibeto.dailyreport.adapter.MonthlyDetailsAdapter
import com.mibeto.dailyreport.database.DatabaseHelper
import com.mibeto.dailyreport.interfaces.OnItemClickListener
import com.mibeto.dailyreport.model.EntryExit
import com.mibeto.dailyreport.utils.DateSet

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlin.jvm.internal.Ref

/**
 * One onClick handles all three views registered in onViewCreated and tells them apart by view id.
 */
class MonthlyDetailsScreen : BaseFragment(), View.OnClickListener {

    /**
     * Created when the fragment object is built. The date and time fields below are copied from it
     * once, in onCreateView, so "today" means the moment the view was created.
     */
    var mCalendar: Calendar = Calendar.getInstance()
    var day: Int? = 0
    var month: Int? = 0
    var year: Int? = 0
    /**
     * Start day of the default range. Nothing in this class changes it, so init always begins the
     * range on day 1.
     */
    var firstDay: Int? = 1
    lateinit var monthlyDetailsAdapter: MonthlyDetailsAdapter
    /**
     * Parses strings of the form "<date> <time>" in the add handler. The selected date text must
     * be yyyy-MM-dd and the times HH:mm:ss, otherwise parse throws.
     */
    var simpleDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    var inTimeDate: Date? = null
    var outTimeDate: Date? = null
    var overTimeDate: Date? = null
    var totalTimeDate: Date? = null
    /**
     * Milliseconds between punch-out and punch-in for the entry being added. overTimeStamp is the
     * milliseconds by which that total exceeds the configured working hours, and it is negative
     * when the total is shorter.
     */
    var timeStamp: Long = 0
    var overTimeStamp: Long = 0
    /**
     * Query bounds shared by init, both date pickers and the add handler's refresh. The two
     * pickers each replace one bound and keep the other.
     */
    var firstDayOfMonth: String? = null
    var lastDayOfMonth: String? = null
    /**
     * Each query replaces this list, and setArrayListData passes it to both the adapter and the
     * item click listener.
     */
    var allEntryData = ArrayList<EntryExit>()
    lateinit var calendarInTime: Calendar
    lateinit var calendarOutTime: Calendar
    var hours: Int = 0
    var minutes: Int = 0
    lateinit var dateSet: DateSet

    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view returned by the base class is ignored. The layout inflated here is handed to
        // BaseFragment and returned through views.
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater!!.inflate(R.layout.fragment_monthly_details_screen, container, false)

        views = view
        // Both helpers need the activity, so they are created here, before onResume calls init,
        // which uses them.
        dateSet = DateSet(activity)
        databaseHelper = DatabaseHelper(activity)
        // Calendar.MONTH is zero-based, so month holds 2 for March. Every place that builds a date
        // string adds 1, while the picker dialogs are given the raw value.
        day = mCalendar.get(Calendar.DATE)
        month = mCalendar.get(Calendar.MONTH)
        year = mCalendar.get(Calendar.YEAR)
        hours = mCalendar.get(Calendar.HOUR_OF_DAY)
        minutes = mCalendar.get(Calendar.MINUTE)

        return views
    }

    override fun onResume() {
        super.onResume()

        // Runs every time the fragment resumes, so any range picked earlier is reset to the first
        // of the month through today, and the list is reloaded.
        init()
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        getView()!!.findViewById<TextView>(R.id.firstDayOfMonthTV).setOnClickListener(this)
        getView()!!.findViewById<TextView>(R.id.lastDayOfMonthTV).setOnClickListener(this)

        getView()!!.findViewById<FloatingActionButton>(R.id.addNewEntryFAB)
            .setOnClickListener(this)

    }

    /**
     * Fills both range labels, takes the query bounds from them and shows either the list or the
     * empty view.
     */
    private fun init() {

        // Example: with firstDay 1, month 2 and the current year, the string passed is
        // "1-3-<year>" in day-month-year order. The upper label uses day, the date the view was
        // created.
        getView()!!.findViewById<TextView>(R.id.firstDayOfMonthTV).text =
            dateSet.convertDateFormatDMYToDMMMY("$firstDay-${month!! + 1}-$year")

        getView()!!.findViewById<TextView>(R.id.lastDayOfMonthTV).text =
            dateSet.convertDateFormatDMYToDMMMY("$day-${month!! + 1}-$year")

        // The bounds are read back from the labels' text through convertDateFormatDMMMYToYMD, so
        // each query uses the same date the user sees.
        firstDayOfMonth = dateSet.convertDateFormatDMMMYToYMD(
            getView()!!.findViewById<TextView>(R.id.firstDayOfMonthTV).text.toString()
        )
        lastDayOfMonth = dateSet.convertDateFormatDMMMYToYMD(
            getView()!!.findViewById<TextView>(R.id.lastDayOfMonthTV).text.toString()
        )

        // The user id comes from preference. If "userID" is absent it defaults to 0.
        allEntryData =
            databaseHelper.getAllInOutData(preference.getInt("userID", 0), firstDayOfMonth!!, lastDayOfMonth!!)
        // An empty result hides the RecyclerView and shows the empty view instead. Otherwise the
        // list is made visible and rebuilt.
        if (allEntryData.isEmpty()) {
            getView()!!.findViewById<TextView>(R.id.emptyViewRV).visibility = View.VISIBLE
            getView()!!.findViewById<RecyclerView>(R.id.currentMonthListRV).visibility = View.GONE
        } else {
            getView()!!.findViewById<TextView>(R.id.emptyViewRV).visibility = View.GONE
            getView()!!.findViewById<RecyclerView>(R.id.currentMonthListRV).visibility =
                View.VISIBLE
            setArrayListData(allEntryData)
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.firstDayOfMonthTV -> {
                // The picker opens on the creation date (year, month, day), not on the bound shown
                // in the label.
                DatePickerDialog(
                    activity,
                    DatePickerDialog.OnDateSetListener { _, mYear, mMonth, mDay ->

                        getView()!!.findViewById<TextView>(R.id.firstDayOfMonthTV).text =
                            dateSet.convertDateFormatDMYToDMMMY("$mDay-${mMonth + 1}-$mYear")

                        // Only the lower bound changes. lastDayOfMonth keeps the value set by init
                        // or the other picker.
                        firstDayOfMonth = dateSet.convertDateFormatDMMMYToYMD(
                            getView()!!.findViewById<TextView>(R.id.firstDayOfMonthTV).text.toString()
                        )

                        // Same query and empty/list switch as init, run again right after the
                        // bound changes.
                        allEntryData =
                            databaseHelper.getAllInOutData(preference.getInt("userID", 0), firstDayOfMonth!!, lastDayOfMonth!!)
                        if (allEntryData.isEmpty()) {
                            getView()!!.findViewById<TextView>(R.id.emptyViewRV).visibility = View.VISIBLE
                            getView()!!.findViewById<RecyclerView>(R.id.currentMonthListRV).visibility = View.GONE
                        } else {
                            getView()!!.findViewById<TextView>(R.id.emptyViewRV).visibility = View.GONE
                            getView()!!.findViewById<RecyclerView>(R.id.currentMonthListRV).visibility =
                                View.VISIBLE
                            setArrayListData(allEntryData)
                        }
                    }, year!!, month!!, day!!
                ).show()
            }
            R.id.lastDayOfMonthTV -> {
                // Mirrors the first-day picker but replaces only the upper bound.
                DatePickerDialog(
                    activity,
                    DatePickerDialog.OnDateSetListener { _, mYear, mMonth, mDay ->

                        getView()!!.findViewById<TextView>(R.id.lastDayOfMonthTV).text =
                            dateSet.convertDateFormatDMYToDMMMY("$mDay-${mMonth + 1}-$mYear")

                        lastDayOfMonth = dateSet.convertDateFormatDMMMYToYMD(
                            getView()!!.findViewById<TextView>(R.id.lastDayOfMonthTV).text.toString()
                        )

                        allEntryData =
                            databaseHelper.getAllInOutData(preference.getInt("userID", 0), firstDayOfMonth!!, lastDayOfMonth!!)
                        if (allEntryData.isEmpty()) {
                            getView()!!.findViewById<TextView>(R.id.emptyViewRV).visibility = View.VISIBLE
                            getView()!!.findViewById<RecyclerView>(R.id.currentMonthListRV).visibility = View.GONE
                        } else {
                            getView()!!.findViewById<TextView>(R.id.emptyViewRV).visibility = View.GONE
                            getView()!!.findViewById<RecyclerView>(R.id.currentMonthListRV).visibility =
                                View.VISIBLE
                            setArrayListData(allEntryData)
                        }
                    }, year!!, month!!, day!!
                ).show()
            }
            R.id.addNewEntryFAB -> {
                // A new dialog, with its own views and state, is built on every tap of the
                // floating button.
                val dialog = Dialog(activity, R.style.AddDialogTheme)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dialog_add_manual_entry_screen)
                dialog.setCanceledOnTouchOutside(true)
                // A local var captured and changed by the three mode listeners. The add handler
                // reads it at click time to choose which entry to save.
                var status: String? = null
                // Shared holders so the time pickers can pass the chosen times to the add button
                val tempInTime = Ref.ObjectRef<String>()
                // Gives each holder a non-null starting value before the holders are shared with
                // the time listeners and the add handler.
                tempInTime.element = String()
                val tempOutTime = Ref.ObjectRef<String>()
                tempOutTime.element = String()

                // Each cast throws if the dialog layout lacks the id or it is a different view
                // type, so every id below must exist in dialog_add_manual_entry_screen.
                val availableButton = dialog.findViewById(R.id.availableTV) as TextView
                val leaveButton = dialog.findViewById(R.id.leaveTV) as TextView
                val holidayButton = dialog.findViewById(R.id.holidayTV) as TextView

                val availableLayout = dialog.findViewById(R.id.availableLayout) as LinearLayout
                val leaveLayout = dialog.findViewById(R.id.leaveLayout) as LinearLayout
                val holidayLayout = dialog.findViewById(R.id.holidayLayout) as LinearLayout

                val availableTextNotes = dialog.findViewById(R.id.availableNotesET) as TextInputEditText
                val leaveTextNotes = dialog.findViewById(R.id.leaveNotesET) as TextInputEditText
                val holidayTextNotes = dialog.findViewById(R.id.holidayNotesET) as TextInputEditText

                val selectDateAvailableButton =
                    dialog.findViewById(R.id.selectDateAvailableBTN) as Button
                val selectDateAvailableLayout =
                    dialog.findViewById(R.id.selectDateAvailableLinearLayout) as LinearLayout
                val inTimeButton = dialog.findViewById(R.id.inTimeBTN) as Button
                val inTimeLayout = dialog.findViewById(R.id.inTimeLinearLayout) as LinearLayout
                val outTimeButton = dialog.findViewById(R.id.outTimeBTN) as Button
                val outTimeLayout = dialog.findViewById(R.id.outTimeLinearLayout) as LinearLayout
                val selectDateLeaveButton = dialog.findViewById(R.id.selectDateLeaveBTN) as Button
                val selectDateLeaveLayout =
                    dialog.findViewById(R.id.selectDateLeaveLinearLayout) as LinearLayout
                val selectDateHolidayButton =
                    dialog.findViewById(R.id.selectDateHolidayBTN) as Button
                val selectDateHolidayLayout =
                    dialog.findViewById(R.id.selectDateHolidayLinearLayout) as LinearLayout

                val addButton = dialog.findViewById(R.id.addInOutEntryBTN) as Button

                // The dialog opens in Available mode, so status starts as "Available" to match the
                // visible layout and the button colours.
                availableLayout.visibility = View.VISIBLE
                availableButton.setTextColor(ContextCompat.getColor(activity, android.R.color.white))
                leaveButton.setTextColor(ContextCompat.getColor(activity, android.R.color.black))
                holidayButton.setTextColor(ContextCompat.getColor(activity, android.R.color.black))
                status = "Available"
                availableButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Switching to Available resets the date button label, hides and resets
                        // both time rows and hides the add button, so the date and times must be
                        // chosen again.
                        selectDateAvailableLayout.visibility = View.VISIBLE
                        selectDateAvailableButton.text =
                            activity.resources.getString(R.string.selectDate)
                        inTimeLayout.visibility = View.GONE
                        inTimeButton.text = activity.resources.getString(R.string.punchIn)
                        outTimeLayout.visibility = View.GONE
                        outTimeButton.text = activity.resources.getString(R.string.punchOut)
                        // In this class, only the date and time listener objects are also given
                        // addButton.
                        addButton.visibility = View.GONE
                        availableLayout.visibility = View.VISIBLE
                        leaveLayout.visibility = View.GONE
                        holidayLayout.visibility = View.GONE
                        availableButton.setBackgroundResource(R.drawable.available_selected)
                        availableButton.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                android.R.color.white
                            )
                        )
                        leaveButton.setBackgroundResource(R.drawable.leave_unselected)
                        leaveButton.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                android.R.color.black
                            )
                        )
                        holidayButton.setBackgroundResource(R.drawable.holiday_unselected)
                        holidayButton.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                android.R.color.black
                            )
                        )
                        status = "Available"
                    }
                })
                leaveButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Leave mode shows only its date row and hides the add button until a date
                        // is picked again. Leave does not touch the Available time rows.
                        selectDateLeaveLayout.visibility = View.VISIBLE
                        selectDateLeaveButton.text =
                            activity.resources.getString(R.string.selectDate)
                        addButton.visibility = View.GONE
                        availableLayout.visibility = View.GONE
                        leaveLayout.visibility = View.VISIBLE
                        holidayLayout.visibility = View.GONE
                        availableButton.setBackgroundResource(R.drawable.available_unselected)
                        availableButton.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                android.R.color.black
                            )
                        )
                        leaveButton.setBackgroundResource(R.drawable.leave_selected)
                        leaveButton.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                android.R.color.white
                            )
                        )
                        holidayButton.setBackgroundResource(R.drawable.holiday_unselected)
                        holidayButton.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                android.R.color.black
                            )
                        )
                        status = "Leave"
                    }
                })
                holidayButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Holiday mode works the same way as Leave, with its own date row and
                        // notes field.
                        selectDateHolidayLayout.visibility = View.VISIBLE
                        selectDateHolidayButton.text =
                            activity.resources.getString(R.string.selectDate)
                        addButton.visibility = View.GONE
                        availableLayout.visibility = View.GONE
                        leaveLayout.visibility = View.GONE
                        holidayLayout.visibility = View.VISIBLE
                        availableButton.setBackgroundResource(R.drawable.available_unselected)
                        availableButton.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                android.R.color.black
                            )
                        )
                        leaveButton.setBackgroundResource(R.drawable.leave_unselected)
                        leaveButton.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                android.R.color.black
                            )
                        )
                        holidayButton.setBackgroundResource(R.drawable.holiday_selected)
                        holidayButton.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                android.R.color.white
                            )
                        )
                        status = "Holiday"
                    }
                })
                // The date and time listeners receive the views they update. The add handler later
                // reads the date each one writes from that button's text.
                selectDateLeaveButton.setOnClickListener(
                    LeaveDateClickListener(
                        this,
                        selectDateLeaveButton,
                        addButton
                    )
                )
                selectDateHolidayButton.setOnClickListener(
                    HolidayDateClickListener(
                        this,
                        selectDateHolidayButton,
                        addButton
                    )
                )
                selectDateAvailableButton.setOnClickListener(
                    AvailableDateClickListener(
                        this, inTimeLayout, inTimeButton,
                        outTimeLayout, outTimeButton, addButton, selectDateAvailableButton
                    )
                )
                // tempInTime goes to both the in-time and out-time listeners, and tempOutTime to
                // the out-time listener only. The add handler reads both holders when saving an
                // Available entry.
                inTimeButton.setOnClickListener(
                    InTimeClickListener(
                        this,
                        outTimeButton,
                        addButton,
                        tempInTime,
                        inTimeButton,
                        selectDateAvailableButton,
                        outTimeLayout
                    )
                )
                outTimeButton.setOnClickListener(
                    OutTimeClickListener(
                        this, addButton, tempOutTime,
                        outTimeButton, selectDateAvailableButton, tempInTime
                    )
                )
                // Saves one entry for the current status and then reloads the fragment's list.
                addButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val entryExit = EntryExit()
                        when (status) {
                            "Holiday" -> {
                                // The selected date button's text is both the duplicate-check key
                                // and the stored date. If an entry already exists for that date
                                // and user, only a message is shown and nothing is written.
                                val checkStatus = databaseHelper.availableInOutData(
                                    selectDateHolidayButton.text.toString(), preference.getInt(
                                        "userID", 0))
                                if (checkStatus) {
                                    // The Snackbar is anchored to a view in the fragment's layout,
                                    // not the dialog, so it appears in the fragment's hierarchy.
                                    Snackbar.make(
                                        getView()!!.findViewById<TextView>(R.id.firstDayOfMonthTV),
                                        resources.getString(R.string.entryAvailable),
                                        Snackbar.LENGTH_LONG
                                    ).show()
                                } else {
                                    entryExit.userId = preference.getInt("userID", 0)
                                    entryExit.date = selectDateHolidayButton.text.toString()
                                    // Status codes stored here are "h" for holiday, "l" for leave
                                    // and "p" for an Available (present) entry.
                                    entryExit.status = "h"
                                    entryExit.notes = holidayTextNotes.text.toString()
                                    // Leave and holiday entries both go through addLeaveEntry. The
                                    // dialog closes only when it returns true, and on false it
                                    // stays open with an error message.
                                    if (databaseHelper.addLeaveEntry(entryExit)) {
                                        Snackbar.make(
                                            getView()!!.findViewById<TextView>(R.id.firstDayOfMonthTV),
                                            resources.getString(R.string.success_holiday),
                                            Snackbar.LENGTH_LONG
                                        ).show()
                                        dialog.dismiss()
                                    } else {
                                        Snackbar.make(
                                            getView()!!.findViewById<TextView>(R.id.firstDayOfMonthTV),
                                            resources.getString(R.string.error_wrong),
                                            Snackbar.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }
                            "Leave" -> {
                                // Same duplicate check as Holiday, keyed on the Leave date
                                // button's text.
                                val checkStatus = databaseHelper.availableInOutData(
                                    selectDateLeaveButton.text.toString(), preference.getInt(
                                        "userID", 0))
                                if (checkStatus) {
                                    Snackbar.make(
                                        getView()!!.findViewById<TextView>(R.id.firstDayOfMonthTV),
                                        resources.getString(R.string.entryAvailable),
                                        Snackbar.LENGTH_LONG
                                    ).show()
                                } else {
                                    entryExit.userId =
                                        preference.getInt(
                                            "userID", 0)
                                    entryExit.date = selectDateLeaveButton.text.toString()
                                    entryExit.status = "l"
                                    entryExit.notes = leaveTextNotes.text.toString()
                                    if (databaseHelper.addLeaveEntry(entryExit)) {
                                        Snackbar.make(
                                            getView()!!.findViewById<TextView>(R.id.firstDayOfMonthTV),
                                            resources.getString(R.string.success_leave),
                                            Snackbar.LENGTH_LONG
                                        ).show()
                                        dialog.dismiss()
                                    } else {
                                        Snackbar.make(
                                            getView()!!.findViewById<TextView>(R.id.firstDayOfMonthTV),
                                            resources.getString(R.string.error_wrong),
                                            Snackbar.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }
                            "Available" -> {
                                val checkStatus = databaseHelper.availableInOutData(
                                    selectDateAvailableButton.text.toString(), preference.getInt(
                                        "userID", 0))
                                if (checkStatus) {
                                    Snackbar.make(
                                        getView()!!.findViewById<TextView>(R.id.firstDayOfMonthTV),
                                        resources.getString(R.string.entryAvailable),
                                        Snackbar.LENGTH_LONG
                                    ).show()
                                } else {
                                    entryExit.userId =
                                        preference.getInt(
                                            "userID", 0)
                                    entryExit.date = selectDateAvailableButton.text.toString()
                                    // In and out times are stored as "<date> <time>", using the
                                    // chosen date and the values left in the shared holders by the
                                    // time listeners.
                                    entryExit.inTime = "${selectDateAvailableButton.text.toString()} ${tempInTime.element}"
                                    entryExit.outTime = "${selectDateAvailableButton.text.toString()} ${tempOutTime.element}"
                                    entryExit.status = "p"
                                    entryExit.notes = availableTextNotes.text.toString()
                                    // Both strings are parsed with the same pattern and date, so
                                    // their difference is just the time-of-day difference.
                                    inTimeDate = simpleDateFormat.parse(entryExit.inTime)
                                    outTimeDate = simpleDateFormat.parse(entryExit.outTime)
                                    // Example: in "09:15:00" and out "18:45:30" give 34,230,000
                                    // ms. That is 9 hours, 570 % 60 = 30 minutes and 34,230 % 60 =
                                    // 30 seconds, so the string "9:30:30" is passed on.
                                    timeStamp = outTimeDate!!.time - inTimeDate!!.time
                                    val diffHours = timeStamp / (60 * 60 * 1000)
                                    val diffMinutes = (timeStamp / (60 * 1000)) % 60
                                    val diffSeconds = (timeStamp / 1000) % 60

                                    // The converted duration is prefixed with the date so it can
                                    // later be parsed with simpleDateFormat like a time of day.
                                    entryExit.totalTime =
                                        "${selectDateAvailableButton.text.toString()} ${dateSet.convertTimeFormatHMToHMS("$diffHours:$diffMinutes:$diffSeconds")}"

                                    // Overtime is the worked time beyond the configured working hours
                                    totalTimeDate = simpleDateFormat.parse(entryExit.totalTime)
                                    // The threshold is the "totalWorkingHours" preference placed
                                    // on the same date, so comparing the two times compares
                                    // durations.
                                    overTimeDate =
                                        simpleDateFormat.parse("${selectDateAvailableButton.text.toString()} ${preference.getString(
                                            "totalWorkingHours", null).toString()}")
                                    overTimeStamp = totalTimeDate!!.time - overTimeDate!!.time
                                    // The comparison is strict, so a total exactly equal to the
                                    // working hours counts as no overtime.
                                    val overTimeStatus = totalTimeDate!!.time > overTimeDate!!.time

                                    // Example: a total of 09:30:30 against a threshold of 08:00:00
                                    // gives 5,430,000 ms, which becomes "1:30:30" before
                                    // conversion.
                                    val overDiffHours = overTimeStamp / (60 * 60 * 1000)
                                    val overDiffMinutes = (overTimeStamp / (60 * 1000)) % 60
                                    val overDiffSeconds = (overTimeStamp / 1000) % 60

                                    if (overTimeStatus) {
                                        entryExit.overTime =
                                            dateSet.convertTimeFormatHMToHMS("$overDiffHours:$overDiffMinutes:$overDiffSeconds")
                                    } else {
                                        // A total at or below the working hours stores a fixed
                                        // zero instead of the negative difference.
                                        entryExit.overTime = "00:00:00"
                                    }

                                    // Available entries use addManuallyEntry. As in the other
                                    // branches, the dialog is dismissed only on success.
                                    if (databaseHelper.addManuallyEntry(entryExit)) {
                                        Snackbar.make(
                                            getView()!!.findViewById<TextView>(R.id.firstDayOfMonthTV),
                                            resources.getString(R.string.success_add),
                                            Snackbar.LENGTH_LONG
                                        ).show()
                                        dialog.dismiss()
                                    } else {
                                        Snackbar.make(
                                            getView()!!.findViewById<TextView>(R.id.firstDayOfMonthTV),
                                            resources.getString(R.string.error_wrong),
                                            Snackbar.LENGTH_LONG
                                        ).show()
                                    }
                                }
                            }
                        }
                        // This reload runs after every add click, whether the entry was saved,
                        // rejected as a duplicate or failed, and it uses the fragment's current
                        // bounds.
                        allEntryData =
                            databaseHelper.getAllInOutData(
                                preference.getInt(
                                    "userID", 0), firstDayOfMonth!!, lastDayOfMonth!!)
                        if (allEntryData.isEmpty()) {
                            getView()!!.findViewById<TextView>(R.id.emptyViewRV).visibility = View.VISIBLE
                            getView()!!.findViewById<RecyclerView>(R.id.currentMonthListRV).visibility =
                                View.GONE
                        } else {
                            getView()!!.findViewById<TextView>(R.id.emptyViewRV).visibility = View.GONE
                            getView()!!.findViewById<RecyclerView>(R.id.currentMonthListRV).visibility =
                                View.VISIBLE
                            setArrayListData(allEntryData)
                        }
                    }
                })
                dialog.show()
            }
        }
    }

    /**
     * Each call sets a new layout manager and item animator and builds a new adapter, so the
     * RecyclerView always shows the list passed in.
     */
    fun setArrayListData(allEntryArrayList: ArrayList<EntryExit>) {
        getView()!!.findViewById<RecyclerView>(R.id.currentMonthListRV)
            .setLayoutManager(LinearLayoutManager(activity))
        // The click listener is given the same list as the adapter, so positions reported by the
        // adapter index into that list.
        monthlyDetailsAdapter =
            MonthlyDetailsAdapter(activity, allEntryArrayList, MonthlyDetailsItemClickListener(this, allEntryArrayList))
        getView()!!.findViewById<RecyclerView>(R.id.currentMonthListRV)
            .setHasFixedSize(true)
        getView()!!.findViewById<RecyclerView>(R.id.currentMonthListRV)
            .setItemAnimator(DefaultItemAnimator())
        getView()!!.findViewById<RecyclerView>(R.id.currentMonthListRV)
            .setAdapter(monthlyDetailsAdapter)
    }
}
