/*
 * Holds a mutable attendance status; the no-argument constructor leaves it unset until assigned.
 */
package com.mibeto.dailyreport.calendarView

open class EventDayDetails {

    lateinit var attendanceStatus:String
    constructor(attendanceStatus: String){
        this.attendanceStatus = attendanceStatus
    }
    constructor()

}
