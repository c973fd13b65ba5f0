/*
 * Holds a day's view together with its calendar in mutable, nullable fields.
 */
package com.mibeto.dailyreport.calendarView.utils

import android.view.View
import java.util.Calendar

open class SelectedDay(view: View, calendar: Calendar) {
    var mCalendar: Calendar? = calendar
    var mView: View? = view
}
