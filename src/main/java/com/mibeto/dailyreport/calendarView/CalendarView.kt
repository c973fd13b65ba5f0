/*
 * Draws one month as a grid of plain TextViews and rebuilds the whole grid in showMonth whenever
 * the shown month, the event list or the selection changes. The children are always in the order
 * header, week-day row, weeks grid. The header holds the previous arrow, the title and the next
 * arrow, in that order, and the tests reach cells by these indexes. The selection lives in
 * selectedDay and survives rebuilds, so a tap redraws first and then calls the listener, which
 * reads the day back through getSelectedDate.
 */
package com.mibeto.dailyreport.calendarView

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.mibeto.dailyreport.R
import com.mibeto.dailyreport.calendarView.listeners.OnDayClickListener
import com.mibeto.dailyreport.calendarView.utils.DateUtils
import com.mibeto.dailyreport.calendarView.utils.DayColorsUtils
import com.mibeto.dailyreport.calendarView.utils.SelectedDay
import java.text.DateFormatSymbols
import java.util.Calendar

/**
 * One month: a header with the month and year between the previous- and next-month arrows, the
 * week days, then the days of the month. Today and the days given to setEvents are marked; a tap
 * on a day selects it and tells the OnDayClickListener.
 */
class CalendarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val today = DateUtils.getCalendar()
    // The first day of the month shown
    private val shownMonth = DateUtils.getCalendar()
    /**
     * Holds the label of the current drawing as well as the date; showMonth swaps in the new label
     * each time it redraws the selected day.
     */
    private var selectedDay: SelectedDay? = null
    private var events: List<EventDay> = ArrayList()
    private var dayClickListener: OnDayClickListener? = null
    private val title = TextView(context)
    private val weeks = LinearLayout(context)

    init {
        orientation = VERTICAL
        shownMonth.set(Calendar.DAY_OF_MONTH, 1)
        val header = LinearLayout(context)
        header.addView(arrow("<", -1))
        header.addView(title, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        header.addView(arrow(">", 1))
        title.gravity = Gravity.CENTER
        title.setTypeface(null, Typeface.BOLD)
        addView(header)
        val weekDays = LinearLayout(context)
        val names = DateFormatSymbols().shortWeekdays
        for (i in 0 until 7) {
            // shortWeekdays is indexed from 1 (Sunday) to 7, so the sum turns the locale's first
            // day into that range: with firstDayOfWeek Monday (2), i = 0 gives 2 and i = 6 gives
            // (1 + 6) % 7 + 1 = 1, Sunday.
            weekDays.addView(cell(names[(shownMonth.firstDayOfWeek - 1 + i) % 7 + 1]))
        }
        addView(weekDays)
        weeks.orientation = VERTICAL
        addView(weeks)
        showMonth()
    }

    fun setOnDayClickListener(onDayClickListener: OnDayClickListener) {
        dayClickListener = onDayClickListener
    }

    fun setEvents(eventDays: List<EventDay>) {
        events = eventDays
        showMonth()
    }

    /**
     * The tapped day, or today at midnight until a day is tapped.
     */
    fun getSelectedDate(): Calendar? {
        return selectedDay?.mCalendar ?: today
    }

    private fun arrow(text: String, months: Int): TextView {
        val arrow = cell(text)
        // shownMonth stays on the 1st, so adding a month never clamps the day; the selection is
        // not cleared and shows again when its month comes back.
        arrow.setOnClickListener {
            shownMonth.add(Calendar.MONTH, months)
            showMonth()
        }
        return arrow
    }

    private fun cell(text: String): TextView {
        val cell = TextView(context)
        cell.text = text
        cell.gravity = Gravity.CENTER
        // Width 0 with weight 1 shares the row equally among its seven cells; the height is 40 dp
        // turned into pixels.
        cell.layoutParams = LayoutParams(0, (40 * resources.displayMetrics.density).toInt(), 1f)
        return cell
    }

    private fun showMonth() {
        title.text = DateUtils.getMonthAndYearDate(resources.getStringArray(R.array.month_names), shownMonth)
        weeks.removeAllViews()
        val day = shownMonth.clone() as Calendar
        // Back to the start of the week that holds the 1st; the cells before the 1st stay empty.
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) - day.firstDayOfWeek + 7) % 7))
        // Fills a whole week per row and stops at the first week start past the month: a 30-day
        // month that starts on a Wednesday, with Sunday-first weeks, gives five rows. Cells
        // outside the month stay blank.
        while (day.before(shownMonth) || day.get(Calendar.MONTH) == shownMonth.get(Calendar.MONTH)) {
            val week = LinearLayout(context)
            for (i in 0 until 7) {
                if (day.get(Calendar.MONTH) == shownMonth.get(Calendar.MONTH)) {
                    // The clone gives the label its own date, because day keeps moving.
                    week.addView(dayLabel(day.clone() as Calendar))
                } else {
                    week.addView(cell(""))
                }
                day.add(Calendar.DAY_OF_MONTH, 1)
            }
            weeks.addView(week)
        }
    }

    private fun dayLabel(day: Calendar): TextView {
        val label = cell(day.get(Calendar.DAY_OF_MONTH).toString())
        val white = ContextCompat.getColor(context, android.R.color.white)
        // Events match by Calendar equality, which compares the exact instant and the calendar's
        // settings, so an event's day must be built the same way as the grid's days. Only the
        // first detail's status counts; any other status, or no event, draws a plain current-month
        // day.
        when (events.firstOrNull { it.day == day }?.eventDayDetailsList?.firstOrNull()?.attendanceStatus) {
            "p" -> DayColorsUtils.setDayColors(label, white, Typeface.NORMAL, R.drawable.present)
            "l" -> DayColorsUtils.setDayColors(label, ContextCompat.getColor(context, android.R.color.black), Typeface.NORMAL, R.drawable.leave)
            "h" -> DayColorsUtils.setDayColors(label, white, Typeface.NORMAL, R.drawable.holiday)
            else -> DayColorsUtils.setCurrentMonthDayColors(context, day, today, label, ContextCompat.getColor(context, R.color.colorAccent))
        }
        // Runs after the status colours, so the selection's colours win on a marked day.
        if (selectedDay?.mCalendar == day) {
            selectedDay = SelectedDay(label, day)
            DayColorsUtils.setSelectedDayColors(context, label, ContextCompat.getColor(context, R.color.colorPrimary))
        }
        label.setOnClickListener {
            selectedDay = SelectedDay(label, day)
            // The rebuild removes the old selection's highlight before the listener is told.
            showMonth()
            dayClickListener?.onDayClick()
        }
        return label
    }
}
