/*
 * Plain mutable holder for one dated record tied to a user through userId; every text field starts
 * null.
 */
package com.mibeto.dailyreport.model

class EntryExit {

    var id: Int = 0
    var date: String? = null
    var perDayIncome: String? = null
    var inTime: String? = null
    var outTime: String? = null
    var totalTime: String? = null
    var overTime: String? = null
    var status: String? = null
    var notes: String? = null
    var userId: Int = 0
}
