package com.mibeto.dailyreport.calendarView.utils

import android.view.View
import java.util.Calendar

open class SelectedDay(view: View, calendar: Calendar) {
    private var mCalendar : Calendar ? = null
    private var mView : View ? = null
    var _mView  : View = view
    var _mCalendar : Calendar  = calendar

    fun setMView(mView: View?) {
        this.mView = mView
    }

    /**
     * Returns _mView, never null; setMView writes a separate field.
     */
    fun getMView() : View ? {
        return _mView
    }

    fun setMCalendar(mCalendar: Calendar?) {
        this.mCalendar = mCalendar
    }

    fun getMCalendar() : Calendar? {
        return _mCalendar
    }
}
