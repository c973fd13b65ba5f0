package com.mibeto.dailyreport.model

/**
 * Plain holder for one date's record; id and userId default to 0, other fields to null.
 */
class EntryExit {

    @set:JvmName("id")
    var id: Int = 0
    @get:JvmName("date") @set:JvmName("date")
    var date: String? = null
    @set:JvmName("perDayIncome")
    var perDayIncome: String? = null
    @get:JvmName("inTime") @set:JvmName("inTime")
    var inTime: String? = null
    @get:JvmName("outTime") @set:JvmName("outTime")
    var outTime: String? = null
    @get:JvmName("totalTime") @set:JvmName("totalTime")
    var totalTime: String? = null
    @get:JvmName("overTime") @set:JvmName("overTime")
    var overTime: String? = null
    @get:JvmName("status") @set:JvmName("status")
    var status: String? = null
    @get:JvmName("notes") @set:JvmName("notes")
    var notes: String? = null
    @get:JvmName("userId") @set:JvmName("userId")
    var userId: Int = 0

    // Java-style accessors for the callers that use them; the properties' own JVM accessors are
    // renamed above so that the two don't clash.
    fun setId(id: Int) { this.id = id }
    fun getDate() = date
    fun setDate(date: String?) { this.date = date }
    fun setPerDayIncome(perDayIncome: String?) { this.perDayIncome = perDayIncome }
    fun getInTime() = inTime
    fun setInTime(inTime: String?) { this.inTime = inTime }
    fun getOutTime() = outTime
    fun setOutTime(outTime: String?) { this.outTime = outTime }
    fun getTotalTime() = totalTime
    fun setTotalTime(totalTime: String?) { this.totalTime = totalTime }
    fun getOverTime() = overTime
    fun setOverTime(overTime: String?) { this.overTime = overTime }
    fun getStatus() = status
    fun setStatus(status: String?) { this.status = status }
    fun getNotes() = notes
    fun setNotes(notes: String?) { this.notes = notes }
    fun getUserId() = userId
    fun setUserId(userId: Int) { this.userId = userId }
}
