package com.mibeto.dailyreport.calendarView

open class EventDayDetails {

    var attendanceStatus:String
    get() { return _attendanceStatus}
    set(value) { _attendanceStatus = value }
    lateinit var _attendanceStatus:String
    constructor(attendanceStatus: String){
        this._attendanceStatus = attendanceStatus
    }
    /**
     * Leaves status unset; reading attendanceStatus first throws
     * UninitializedPropertyAccessException.
     */
    constructor()

}
