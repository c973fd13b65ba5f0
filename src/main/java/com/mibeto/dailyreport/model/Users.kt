package com.mibeto.dailyreport.model

/**
 * Plain holder for a user; every text field, including salary, is a nullable string.
 */
open class Users {
    @set:JvmName("id")
    var id: Int = 0
    @get:JvmName("fullName") @set:JvmName("fullName")
    var fullName: String? = null
    @get:JvmName("mobileNumber") @set:JvmName("mobileNumber")
    var mobileNumber: String? = null
    @get:JvmName("emailAddress") @set:JvmName("emailAddress")
    var emailAddress: String? = null
    @get:JvmName("password") @set:JvmName("password")
    var password: String? = null
    @get:JvmName("createAt") @set:JvmName("createAt")
    var createAt: String? = null
    @get:JvmName("salary") @set:JvmName("salary")
    var salary: String? = null

    // Java-style accessors for the callers that use them; the properties' own JVM accessors are
    // renamed above so that the two don't clash.
    fun setId(id: Int) { this.id = id }
    fun getFullName() = fullName
    fun setFullName(fullName: String?) { this.fullName = fullName }
    fun getMobileNumber() = mobileNumber
    fun setMobileNumber(mobileNumber: String?) { this.mobileNumber = mobileNumber }
    fun getEmailAddress() = emailAddress
    fun setEmailAddress(emailAddress: String?) { this.emailAddress = emailAddress }
    fun getPassword() = password
    fun setPassword(password: String?) { this.password = password }
    fun getCreateAt() = createAt
    fun setCreateAt(createAt: String?) { this.createAt = createAt }
    fun getSalary() = salary
    fun setSalary(salary: String?) { this.salary = salary }
}
