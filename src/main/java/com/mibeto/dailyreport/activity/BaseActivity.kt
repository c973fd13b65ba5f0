/*
 * Gives every activity that extends it a DatabaseHelper and the private "DailyReports"
 * preferences. Both are set in onCreate, so subclasses must call super.onCreate before touching
 * them. It also holds a storage-permission flow: checkPermission tests both storage grants,
 * requestPermission asks for them under PERMISSION_REQUEST_CODE, and showMessageOkCancel shows a
 * one-button dialog that runs the listener the caller passes in.
 */
package com.mibeto.dailyreport.activity

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity

import com.mibeto.dailyreport.R
import com.mibeto.dailyreport.database.DatabaseHelper

open class BaseActivity : AppCompatActivity() {
    lateinit var databaseHelper: DatabaseHelper
    lateinit var preference: SharedPreferences
    /**
     * Sent with the permission request so the result can be matched back to it.
     */
    var PERMISSION_REQUEST_CODE: Int = 1
    var permissionArray: Array<String> = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        databaseHelper = DatabaseHelper(this)
        preference = this.getSharedPreferences("DailyReports", Context.MODE_PRIVATE)

    }

    open fun requestPermission() {
        ActivityCompat.requestPermissions(this, permissionArray, PERMISSION_REQUEST_CODE)
    }

    open fun checkPermission(): Boolean {
        val writeResult = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val readResult = ContextCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_EXTERNAL_STORAGE)
        // True only when both read and write storage are granted; a single denial gives false.
        return writeResult == PackageManager.PERMISSION_GRANTED && readResult == PackageManager.PERMISSION_GRANTED
    }

    open fun showMessageOkCancel(listener: DialogInterface.OnClickListener) {

        // create() returns the AlertDialog itself, so the message and the single positive button
        // are set directly on the dialog.
        val alertBuilder = AlertDialog.Builder(this).create()
        alertBuilder.setMessage(getString(R.string.allow_permission))
        alertBuilder.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok), listener)
        alertBuilder.show()


    }

}
