package com.mibeto.dailyreport.calendarView.utils

import android.view.View
import java.util.Calendar

open class SelectedDay(view: View, calendar: Calendar) {
    private var mCalendar : Calendar ? = calendar
    private var mView : View ? = view
    var _mView  : View = view
    var _mCalendar : Calendar  = calendar

    fun setMView(mView: View?) {
        this.mView = mView
    }

    fun getMView() : View ? {
        return mView
    }

    fun setMCalendar(mCalendar: Calendar?) {
        this.mCalendar = mCalendar
    }

    fun getMCalendar() : Calendar? {
        return mCalendar
    }
}
