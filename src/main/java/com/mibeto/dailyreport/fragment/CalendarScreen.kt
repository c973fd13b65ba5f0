/*
 * Shows a month calendar of the current user's attendance records, with a panel giving details of
 * the selected day. onCreateView sets up the helpers and stores the current month's end date in
 * newCalendar. onResume then calls init, which queries that month's records, marks them on the
 * calendar through getAllData and fills the panel through getSelectedDateData. A day click works
 * out the clicked month's end date and reloads records only when the month or year has changed.
 * currentSelectedMonth, currentSelectedYear and newCalendar are shared by these paths, and init
 * depends on newCalendar having been set by onCreateView or onDayClick first.
 */
package com.mibeto.dailyreport.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.mibeto.dailyreport.R
import com.mibeto.dailyreport.calendarView.CalendarView
import com.mibeto.dailyreport.calendarView.EventDay
import com.mibeto.dailyreport.calendarView.EventDayDetails
import com.mibeto.dailyreport.calendarView.listeners.OnDayClickListener
import com.mibeto.dailyreport.database.DatabaseHelper
import com.mibeto.dailyreport.model.EntryExit
import com.mibeto.dailyreport.utils.DateSet
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Acts as its own OnDayClickListener; onViewCreated registers it with the calendar view.
 */
class CalendarScreen : BaseFragment() , OnDayClickListener  {

    companion object {
        lateinit var context: Context
    }

    lateinit var dateSet: DateSet
    lateinit var mCalendar: Calendar
    /**
     * Holds the last day of the month whose records were last loaded, and init uses it as the end
     * of the query range.
     */
    var newCalendar: Calendar = Calendar.getInstance()
    var day = 0
    var month = 0
    var year= 0
    /**
     * One-based, unlike month, which keeps Calendar.MONTH's zero-based value; in March, month is 2
     * and this is 3. onDayClick compares it with the parsed month to decide whether to reload.
     */
    var currentSelectedMonth = 0
    var currentSelectedYear = 0
    var arrayList = ArrayList<EntryExit>()
    @SuppressLint("SimpleDateFormat")
    var simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    @SuppressLint("SimpleDateFormat")
    var tempSimpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
    lateinit var getSelectedDateRecord: ArrayList<EntryExit>
    /**
     * Rebuilt from scratch on each getAllData call, so it only ever holds the month currently
     * loaded.
     */
    lateinit var eventDays: ArrayList<EventDay>

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view: View = inflater!!.inflate(R.layout.fragment_calendar_screen, container, false)
        // Kept in the base-class field views, which is what this method returns as the fragment's
        // root.
        views = view

        dateSet = DateSet(activity)
        databaseHelper = DatabaseHelper(activity)

        mCalendar = Calendar.getInstance()
        day = mCalendar.get(Calendar.DAY_OF_MONTH)
        month = mCalendar.get(Calendar.MONTH)
        currentSelectedMonth = mCalendar.get(Calendar.MONTH) + 1
        currentSelectedYear = mCalendar.get(Calendar.YEAR)
        year = mCalendar.get(Calendar.YEAR)
        // move newCalendar to the last day of the current month
        newCalendar.time = Date()
        // Adding a month before going to day 1 keeps the result in the right month even on long
        // days: 31 Jan 2024 plus one month becomes 29 Feb, because add clamps to the month's
        // length, then 1 Feb, then 31 Jan.
        newCalendar.add(Calendar.MONTH, 1)
        newCalendar.set(Calendar.DAY_OF_MONTH, 1)
        newCalendar.add(Calendar.DAY_OF_MONTH, -1)
        return views
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the records and the panel are read again whenever the user
        // comes back to this screen.
        init()
    }

    override fun onDayClick() {
        // Month, day and year are each taken from the selected date's string form through DateSet;
        // the !! calls throw if the calendar has no selected date or a conversion returns null.
        val getMonth = dateSet.convertToFormatCalendarDateToMonth(
            view.findViewById<CalendarView>(R.id.calendarView).getSelectedDate()!!.time.toString()
        )!!.toInt()
        val getDay = dateSet.convertToFormatCalendarDateToDay(
            view.findViewById<CalendarView>(R.id.calendarView).getSelectedDate()!!.time.toString()
        )!!.toInt()
        val getYear = dateSet.convertToFormatCalendarDateToYear(
            view.findViewById<CalendarView>(R.id.calendarView).getSelectedDate()!!.time.toString()
        )!!.toInt()

        // Builds text such as 2024-3-7; yyyy-MM-dd still parses it, because numeric fields
        // separated by dashes accept fewer digits.
        val lastDate = simpleDateFormat.parse("$getYear-$getMonth-$getDay")
        newCalendar.time = lastDate
        newCalendar.add(Calendar.MONTH, 1)
        newCalendar.set(Calendar.DAY_OF_MONTH, 1)
        newCalendar.add(Calendar.DAY_OF_MONTH, -1)
        val lastDayOfMonth = newCalendar.time

        // Records are reloaded only when the month or year differs from the last one loaded.
        // Otherwise only the detail panel for the clicked day is refreshed.
        if (currentSelectedMonth != getMonth || currentSelectedYear != getYear) {
            currentSelectedMonth = getMonth
            currentSelectedYear = getYear
            // The range starts at day 01 of the clicked month, reordered by DateSet, and ends at
            // the month-end found above; userID falls back to 0 when it is not stored.
            arrayList = databaseHelper.getAllInOutDateForSelectedMonth(
                dateSet.convertDateFormatDMYToYMDManual("01-$getMonth-$getYear")!!, simpleDateFormat.format(
                    lastDayOfMonth!!), preference.getInt("userID", 0)
            )

            // Events are rebuilt before the panel is refreshed, so the calendar and the panel both
            // show the newly loaded month.
            getAllData(arrayList)

            getSelectedDateData(view.findViewById<CalendarView>(R.id.calendarView).getSelectedDate()!!.time)

        } else {

            getSelectedDateData(view.findViewById<CalendarView>(R.id.calendarView).getSelectedDate()!!.time)

        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs after onCreateView and before onResume, so the listener is in place
        // before init first runs.
        this.view.findViewById<CalendarView>(R.id.calendarView).setOnDayClickListener(this)
    }

    /**
     * After a click, currentSelectedMonth, currentSelectedYear and newCalendar all describe the
     * clicked month, so a later resume reloads that month rather than today's.
     */
    private fun init(){
        // The month last loaded, from its 1st to the month-end date that newCalendar holds.
        val lastDayOfMonth = newCalendar.time

        arrayList = databaseHelper.getAllInOutDateForSelectedMonth(
            dateSet.convertDateFormatDMYToYMDManual("01-$currentSelectedMonth-$currentSelectedYear")!!, simpleDateFormat.format(
                lastDayOfMonth!!), preference.getInt("userID", 0)
        )

        getAllData(arrayList)

        getSelectedDateData(view.findViewById<CalendarView>(R.id.calendarView).getSelectedDate()!!.time)

    }

    private fun getSelectedDateData(selectedDate: Date){
        // getInOutData is only a yes or no check; the records themselves come from getTodayData
        // for the same date string and user.
        if (databaseHelper.getInOutData(simpleDateFormat.format(selectedDate),preference.getInt("userID",0))){
            getSelectedDateRecord = ArrayList()
            getSelectedDateRecord = databaseHelper.getTodayData(simpleDateFormat.format(selectedDate),preference.getInt("userID",0))
            // Each matching record sets the layouts' visibility again, so when there are several
            // records, the last one with a known status decides what stays shown.
            for (i in getSelectedDateRecord.indices){
                // Case-sensitive match; a null status gives false here, so that record changes
                // nothing.
                if (getSelectedDateRecord[i].status.equals("p", false)){
                    view.findViewById<LinearLayout>(R.id.presentDataLayout).visibility = View.VISIBLE
                    view.findViewById<LinearLayout>(R.id.leaveDataLayout).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.holidayDataLayout).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.noDataLayout).visibility = View.GONE
                    view.findViewById<TextView>(R.id.presentEntryDateTV).text = dateSet.convertDateFormatYMDToDEY(getSelectedDateRecord[i].date!!)
                    // A null or empty note hides both the divider line and the notes text, so no
                    // empty row is left behind.
                    if (getSelectedDateRecord[i].notes != null && !getSelectedDateRecord[i].notes.equals("")){
                        view.findViewById<View>(R.id.viewLine).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.presentNotesTV).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.presentNotesTV).text = getSelectedDateRecord[i].notes
                    }
                    else{
                        view.findViewById<View>(R.id.viewLine).visibility = View.GONE
                        view.findViewById<TextView>(R.id.presentNotesTV).visibility = View.GONE
                    }
                    // A missing time is shown as a dash and not passed to DateSet, which would
                    // otherwise get a null value.
                    if (getSelectedDateRecord[i].inTime == null){
                        view.findViewById<TextView>(R.id.inTimeTV).text = "In Time - -"
                    }
                    else{
                        view.findViewById<TextView>(R.id.inTimeTV).text = "In Time - ${dateSet.convertDateFormatDMYHMSToHMAMPM(getSelectedDateRecord[i].inTime!!)}"
                    }
                    if (getSelectedDateRecord[i].outTime == null){
                        view.findViewById<TextView>(R.id.outTimeTV).text = "Out Time - -"
                    }
                    else{
                        view.findViewById<TextView>(R.id.outTimeTV).text = "Out Time - ${dateSet.convertDateFormatDMYHMSToHMAMPM(getSelectedDateRecord[i].outTime!!)}"
                    }
                    if (getSelectedDateRecord[i].totalTime == null){
                        view.findViewById<TextView>(R.id.totalHoursTV).text = "Total Hours - -"
                    }
                    else{
                        view.findViewById<TextView>(R.id.totalHoursTV).text = "Total Hours - ${dateSet.convertDateFormatDMYHMSToHM(getSelectedDateRecord[i].totalTime!!)}"
                    }
                    // An overtime of 00:00:00 is treated the same as no overtime and shown as a
                    // dash.
                    if (getSelectedDateRecord[i].overTime == null || getSelectedDateRecord[i].overTime == "00:00:00"){
                        view.findViewById<TextView>(R.id.overTimeTV).text = "Over Time - -"
                    }
                    else{
                        view.findViewById<TextView>(R.id.overTimeTV).text = "Over Time - ${dateSet.convertDateFormatHMSToHM(getSelectedDateRecord[i].overTime!!)}"
                    }
                }
                else if (getSelectedDateRecord[i].status.equals("l", false)){
                    view.findViewById<TextView>(R.id.leaveEntryDateTV).text = dateSet.convertDateFormatYMDToDEY(getSelectedDateRecord[i].date!!)
                    view.findViewById<LinearLayout>(R.id.presentDataLayout).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.leaveDataLayout).visibility = View.VISIBLE
                    view.findViewById<LinearLayout>(R.id.holidayDataLayout).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.noDataLayout).visibility = View.GONE
                    if (getSelectedDateRecord[i].notes != null && !getSelectedDateRecord[i].notes.equals("")){
                        view.findViewById<TextView>(R.id.leaveNotes).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.leaveNotes).text = getSelectedDateRecord[i].notes
                    }
                    else{
                        view.findViewById<TextView>(R.id.leaveNotes).visibility = View.GONE
                    }
                }
                else if (getSelectedDateRecord[i].status.equals("h", false)){
                    view.findViewById<TextView>(R.id.holidayEntryDateTV).text = dateSet.convertDateFormatYMDToDEY(getSelectedDateRecord[i].date!!)
                    view.findViewById<LinearLayout>(R.id.presentDataLayout).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.leaveDataLayout).visibility = View.GONE
                    view.findViewById<LinearLayout>(R.id.holidayDataLayout).visibility = View.VISIBLE
                    view.findViewById<LinearLayout>(R.id.noDataLayout).visibility = View.GONE
                    if (getSelectedDateRecord[i].notes != null && !getSelectedDateRecord[i].notes.equals("")){
                        view.findViewById<TextView>(R.id.holidayNotes).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.holidayNotes).text = getSelectedDateRecord[i].notes
                    }
                    else{
                        view.findViewById<TextView>(R.id.holidayNotes).visibility = View.GONE
                    }
                }
            }
        }
        else{
            // With no record for the day, only the no-data layout is shown, hiding whatever panel
            // the previous selection had left.
            view.findViewById<LinearLayout>(R.id.presentDataLayout).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.leaveDataLayout).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.holidayDataLayout).visibility = View.GONE
            view.findViewById<LinearLayout>(R.id.noDataLayout).visibility = View.VISIBLE
        }
    }

    private fun getAllData(arrayList: ArrayList<EntryExit>){
        // Each record gives one EventDay carrying a single EventDayDetails with its status; the
        // database date in yyyy-MM-dd form is reordered and then parsed into a Calendar.
        eventDays = ArrayList<EventDay>()
        for (i in arrayList.indices) {
            val eventDay = EventDay()
            val eventDayDetails = EventDayDetails()
            val eventDayDetailsList = ArrayList<EventDayDetails>()
            try {
                val tempCalendar = Calendar.getInstance()
                tempCalendar.time = tempSimpleDateFormat.parse(dateSet.convertDateFormatYMDToDMY(arrayList[i].date!!))
                eventDay.day = tempCalendar
                // A null status or date throws a NullPointerException from !!; it is not caught,
                // since the catch below handles only ParseException.
                eventDayDetails.attendanceStatus = arrayList[i].status!!
                eventDayDetailsList.add(eventDayDetails)
                eventDay.eventDayDetailsList = eventDayDetailsList
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            // Added even when parsing failed, in which case its day and details were never set.
            eventDays.add(eventDay)
        }
        // This gives the calendar the list built for the loaded month's records only.
        view.findViewById<CalendarView>(R.id.calendarView).setEvents(eventDays)
    }
}
