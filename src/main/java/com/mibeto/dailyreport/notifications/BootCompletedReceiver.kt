/*
 * Reads the stored reminder time from the DailyReports preferences and branches on the intent's
 * action: a boot broadcast re-arms the daily alarm, and any other delivery shows the reminder
 * notification.
 */
package com.mibeto.dailyreport.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

import com.mibeto.dailyreport.activity.SplashScreen

/**
 * On boot, re-schedules the daily reminder from the stored time;
 * when the reminder alarm fires, shows the reminder notification.
 */
class BootCompletedReceiver : BroadcastReceiver() {

    lateinit var preference: SharedPreferences

    override fun onReceive(context: Context?, intent: Intent?) {

        preference = context!!.getSharedPreferences("DailyReports", Context.MODE_PRIVATE)
        // Missing keys give 0, so a reminder that was never saved is scheduled for midnight.
        val hh = preference.getInt("reminderHours", 0)
        val mm = preference.getInt("reminderMinutes", 0)

        // The alarm's intent carries no action, so alarm deliveries fall through to the else
        // branch.
        if (intent!!.action != null && intent.action == "android.intent.action.BOOT_COMPLETED") {
            NotificationReceived.setReminder(context, BootCompletedReceiver::class.java, hh, mm)
        } else {
            NotificationReceived.showNotification(context,
                    SplashScreen::class.java,
                    "Yooohuu! It's time to go Home. 15 Minutes Left",
                    "Get Ready!")
        }
    }
}
