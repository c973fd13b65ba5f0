/*
 * Plain mutable holder for a user's details; id defaults to 0 and text fields to null.
 */
package com.mibeto.dailyreport.model

open class Users {
    var id: Int = 0
    var fullName: String? = null
    var mobileNumber: String? = null
    var emailAddress: String? = null
    var password: String? = null
    var createAt: String? = null
    var salary: String? = null
}
