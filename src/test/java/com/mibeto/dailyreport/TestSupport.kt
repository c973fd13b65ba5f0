package com.mibeto.dailyreport

import android.app.Activity
import android.app.Application
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.mibeto.dailyreport.database.DatabaseHelper
import com.mibeto.dailyreport.model.Users
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

// What the tests share: the app's preferences and database, a registered user, and a person's taps.

val app: Application get() = RuntimeEnvironment.getApplication()

fun prefs(): SharedPreferences = app.getSharedPreferences("DailyReports", Context.MODE_PRIVATE)

fun db() = DatabaseHelper(app)

/**
 * Stores a user with this PIN ("" for none) and leaves the preferences that registration and a
 * log-in leave, with a working day of hours:minutes.
 */
fun loggedInUser(pin: String = "1234", hours: Int = 9, minutes: Int = 0): Users {
    val user = Users()
    user.fullName = "Ann Lee"
    user.mobileNumber = "1234567890"
    user.emailAddress = "ann@mail.example"
    user.salary = "1000"
    user.password = pin
    user.createAt = "2026-01-01 09:00:00"
    db().addUserDetails(user)
    val stored = db().getUserDetails("1234567890", pin)
    prefs().edit().putBoolean("registrationSuccess", false)
        .putBoolean("setPinStatus", pin != "").putBoolean("enablePinStatus", pin != "")
        .putString("totalWorkingHours", String.format("%02d:%02d:00", hours, minutes))
        .putInt("totalHours", hours).putInt("totalMinutes", minutes)
        .putInt("userID", stored.id).putString("userFullName", stored.fullName)
        .putString("mobileNumber", stored.mobileNumber).apply()
    return stored
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun tap(view: View) {
    view.performClick()
    idle()
}

fun tap(activity: Activity, id: Int) = tap(activity.findViewById<View>(id))

private val keys = listOf(R.id.numberZeroFL, R.id.numberOneFL, R.id.numberTwoFL, R.id.numberThreeFL, R.id.numberFourFL,
    R.id.numberFiveFL, R.id.numberSixFL, R.id.numberSevenFL, R.id.numberEightFL, R.id.numberNineFL)

/** Taps the keypad's digits. */
fun typePin(activity: Activity, digits: String) = digits.forEach { tap(activity, keys[it - '0']) }

/** Answers the time picker that is showing, as a person sets it and taps OK. */
fun pickTime(hour: Int, minute: Int) {
    val dialog = ShadowDialog.getLatestDialog() as TimePickerDialog
    dialog.updateTime(hour, minute)
    tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
}

/** Answers the date picker that is showing; month is 1-12. */
fun pickDate(year: Int, month: Int, day: Int) {
    val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
    dialog.updateDate(year, month - 1, day)
    tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
}

/**
 * Waits, as a person would, until no Snackbar shows, so that the next one shows at once and is the one
 * that a test reads. The library's SnackbarManager is one for the whole JVM and holds a Snackbar that
 * waits behind another only weakly, so a garbage collection could lose it. One that an earlier test
 * left current never times out, as its timeout went with that test's looper, so it is forgotten.
 */
fun waitOutSnackbars() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
    val manager = Class.forName("android.support.design.widget.SnackbarManager")
    val instance = manager.getDeclaredMethod("getInstance").apply { isAccessible = true }.invoke(null)
    manager.getDeclaredField("mCurrentSnackbar").apply { isAccessible = true }.set(instance, null)
}

/** The text of the Snackbar that is showing in this activity. */
fun snackbar(activity: Activity): String =
    activity.findViewById<TextView>(android.support.design.R.id.snackbar_text).text.toString()
