/*
 * Declares one no-argument callback method that implementers supply, passing no day data.
 */
package com.mibeto.dailyreport.calendarView.listeners

interface OnDayClickListener {
    fun onDayClick()
}
