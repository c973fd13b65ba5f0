/*
 * Checks the reminder chain under Robolectric: a reminder time stored in the shared preferences, a
 * boot broadcast, one daily repeating alarm, and the notification that alarm raises. Each step
 * drains the main looper with idle() before it reads the shadows, so queued receivers have run.
 */
package com.mibeto.dailyreport

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.mibeto.dailyreport.activity.SplashScreen
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ReminderTest {

    /** After boot the daily alarm is set from the stored time; when it fires, the notification opens SplashScreen. */
    @Test
    fun bootSetsTheAlarmAndTheAlarmNotifies() {
        // 17 and 45 come back below as the alarm's 17:45 trigger time. apply() updates the
        // in-memory preferences at once, so the boot receiver already sees them.
        prefs().edit().putInt("reminderHours", 17).putInt("reminderMinutes", 45).apply()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        // single() also fails the test if boot scheduled no alarm or more than one.
        val alarm = alarms.scheduledAlarms.single()
        // Only hour and minute are compared, formatted in the default time zone, so the day the
        // alarm falls on does not matter.
        assertEquals("17:45", SimpleDateFormat("HH:mm").format(Date(alarm.triggerAtTime)))
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        alarms.fireAlarm(alarm)
        idle()
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("Get Ready!", shown.extras.getString(Notification.EXTRA_TITLE))
        // Sends the content intent as a tap on the notification would; the started activity is
        // recorded on the application's shadow.
        shown.contentIntent.send()
        assertEquals(SplashScreen::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
