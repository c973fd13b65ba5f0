package com.mibeto.dailyreport.calendarView

import com.mibeto.dailyreport.calendarView.utils.DateUtils
import java.util.Calendar

class EventDay {

    lateinit var day: Calendar

    /**
     * The first two constructors leave this unset, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var eventDayDetailsList: List<EventDayDetails>

    constructor() {}

    /**
     * Add a calendar day with no events.
     *
     * @param day a calendar day
     */
    constructor(day: Calendar) {
        // Unlike the two-argument constructor, this does not pass day through
        // DateUtils.setMidnight.
        this.day = day
    }

    /**
     * Add a calendar day, set to midnight, with its event details.
     *
     * @param day                 a calendar day
     * @param eventDayDetailsList the event details of this day
     */
    constructor(day: Calendar, eventDayDetailsList: List<EventDayDetails>) {
        DateUtils.setMidnight(day)
        // Keeps the caller's Calendar instance itself, not a copy.
        this.day = day
        this.eventDayDetailsList = eventDayDetailsList
    }
}
