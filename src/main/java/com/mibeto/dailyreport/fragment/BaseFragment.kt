/*
 * Base fragment whose onCreate gives subclasses a database helper and the private preferences file
 * named DailyReports.
 */
package com.mibeto.dailyreport.fragment

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import com.mibeto.dailyreport.database.DatabaseHelper

open class BaseFragment : Fragment(){
    lateinit var databaseHelper: DatabaseHelper
    lateinit var preference: SharedPreferences
    /**
     * Never assigned here, so reading it before a subclass sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var views: View

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Subclasses can use these two fields only after super.onCreate returns.
        databaseHelper = DatabaseHelper(activity);
        preference = activity.getSharedPreferences("DailyReports",
                Context.MODE_PRIVATE)

    }
}
