package com.mibeto.dailyreport.fragment

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.mibeto.dailyreport.database.DatabaseHelper

open class BaseFragment : Fragment(){
    @get:JvmName("databaseHelper") @set:JvmName("databaseHelper")
    lateinit var databaseHelper: DatabaseHelper
    @get:JvmName("preference")
    lateinit var preference: SharedPreferences
    @get:JvmName("views") @set:JvmName("views")
    lateinit var views: View

    // Java-style accessors for the subclasses that call them; the properties' own JVM accessors
    // are renamed above so that the two don't clash.
    fun getDatabaseHelper() = databaseHelper
    fun setDatabaseHelper(databaseHelper: DatabaseHelper) { this.databaseHelper = databaseHelper }
    fun getPreference() = preference
    fun getViews() = views
    fun setViews(views: View) { this.views = views }

    /**
     * Subclasses must call super.onCreate before using databaseHelper or preference.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        databaseHelper = DatabaseHelper(activity);
        // All fragments share the private "DailyReports" preference file.
        preference = activity.getSharedPreferences("DailyReports",
                Context.MODE_PRIVATE)

    }
}
