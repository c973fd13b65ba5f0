/*
 * Schedules, cancels and posts the app's daily reminder. setReminder finds the next time the given
 * hour and minute occur, clears any earlier alarm through cancelReminder, enables the receiver
 * component and sets a daily repeating wake-up alarm that broadcasts to that receiver.
 * showNotification builds a notification whose tap opens the given activity on a synthesized back
 * stack. All three methods share DAILY_REMINDER_REQUEST_CODE, so the alarm and the notification
 * each have one slot that later calls replace.
 */
package com.mibeto.dailyreport.notifications

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.RingtoneManager
import android.net.Uri
import android.support.v4.app.NotificationCompat

import com.mibeto.dailyreport.R
import com.mibeto.dailyreport.activity.SplashScreen
import com.mibeto.dailyreport.database.DatabaseHelper

import java.util.Calendar

open class NotificationReceived {

    companion object {

        lateinit var mCalendar: Calendar
        lateinit var currentCalendar: Calendar
        lateinit var databaseHelper: DatabaseHelper
        /**
         * Serves as the request code of both PendingIntents and as the notification id;
         * cancelReminder only matches an alarm set under the same value.
         */
        var DAILY_REMINDER_REQUEST_CODE = 100

        fun setReminder(context: Context, cls: Class<BootCompletedReceiver>, hour: Int, minute: Int) {

            mCalendar = Calendar.getInstance()
            currentCalendar = Calendar.getInstance()

            mCalendar.set(Calendar.HOUR_OF_DAY, hour)
            mCalendar.set(Calendar.MINUTE, minute)
            mCalendar.set(Calendar.SECOND, 0)

            // Order matters here: cancelReminder disables the receiver, so the enable step has to
            // come after it.
            cancelReminder(context, cls)

            // For example, 18:00 requested at 19:30 is already past today, so the first alarm
            // moves to 18:00 tomorrow.
            if (mCalendar.before(currentCalendar)) {
                mCalendar.add(Calendar.DATE, 1)
            }

            val receiver = ComponentName(context, cls)
            val pm = context.packageManager

            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP)

            val intent = Intent(context, cls)
            val pendingIntent = PendingIntent.getBroadcast(context,
                    DAILY_REMINDER_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // The repeat is inexact, so the system may shift delivery; RTC_WAKEUP wakes the device
            // at wall-clock time.
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP, mCalendar.timeInMillis,
                    AlarmManager.INTERVAL_DAY, pendingIntent)
        }

        fun cancelReminder(context: Context, cls: Class<BootCompletedReceiver>) {

            val receiver = ComponentName(context, cls)
            val pm = context.packageManager

            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP)

            val intent = Intent(context, cls)
            val pendingIntent = PendingIntent.getBroadcast(context,
                    DAILY_REMINDER_REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            val am = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // This matches the alarm set in setReminder because the intent target and request code
            // are the same.
            am.cancel(pendingIntent)
            pendingIntent.cancel()
        }


        fun showNotification(context: Context, cls: Class<SplashScreen>, message: String, title: String) {

            val soundUri: Uri = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            val intent = Intent(context, cls)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            val stackBuilder = TaskStackBuilder.create(context)
            // Adds the parent activities declared for cls, so Back from the opened screen walks up
            // that stack.
            stackBuilder.addParentStack(cls)
            stackBuilder.addNextIntent(intent)

            val pendingIntent = stackBuilder.getPendingIntent(DAILY_REMINDER_REQUEST_CODE, PendingIntent.FLAG_UPDATE_CURRENT)

            val notification = NotificationCompat.Builder(context)
                    .setContentTitle(title)
                    .setContentText(message).setAutoCancel(true)
                    .setSound(soundUri).setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent).build()

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The same id is used each time, so a new reminder replaces one that is still showing.
            notificationManager.notify(DAILY_REMINDER_REQUEST_CODE, notification)

        }
    }
}
