/*
 * Stores the running Application statically, so code without a Context can use one once onCreate
 * has run.
 */
package com.mibeto.dailyreport

import android.app.Application
import android.content.Context

class DailyReportApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {

        lateinit var instance: DailyReportApplication

        val context: Context
            get() = instance
    }
}
