package com.mibeto.dailyreport.activity

import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.MenuItem

import com.mibeto.dailyreport.R

/**
 * Shows what the app is. ContactUsScreen is the same screen with its own layout.
 */
open class AboutUsScreen : BaseActivity() {

    open val layout = R.layout.activity_about_us_screen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            // The up arrow goes back like the back key, with the same slide.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
