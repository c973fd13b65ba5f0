/*
 * Styles a day label TextView for three states: selected, today, or an ordinary current-month day.
 * Each path goes through setDayColors, which sets typeface style, text colour and background
 * drawable together. Selection then tints that new background.
 */
package com.mibeto.dailyreport.calendarView.utils

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.widget.TextView
import com.mibeto.dailyreport.R
import java.util.Calendar

open class DayColorsUtils {

    companion object {
        fun setDayColors(textView: TextView, textColor: Int, typeface: Int, background: Int) {
            textView.setTypeface(null, typeface)
            textView.setTextColor(textColor)
            textView.setBackgroundResource(background)
        }

        fun setSelectedDayColors(context: Context, dayLabel: TextView, selectionColor: Int) {
            setDayColors(dayLabel, ContextCompat.getColor(context, android.R.color.white), Typeface.NORMAL, R.drawable.calendar_day_view)
            // Multiplies the selection colour into the background set just above, so this must run
            // after setDayColors.
            dayLabel.background.setColorFilter(selectionColor, PorterDuff.Mode.MULTIPLY)
        }

        fun setCurrentMonthDayColors(context: Context, day: Calendar, today: Calendar, dayLabel: TextView, todayLabelColor: Int) {
            // Calendar.equals also compares the instant, so both calendars need midnight
            // truncation, for example from DateUtils, for today to match.
            if (today == day) {
                setDayColors(dayLabel, todayLabelColor, Typeface.BOLD, R.drawable.calendar_today_view)
            } else {
                setDayColors(dayLabel, ContextCompat.getColor(context, R.color.currentMonthDayColor), Typeface.NORMAL, R.drawable.background_transparent)
            }
        }

    }
}
