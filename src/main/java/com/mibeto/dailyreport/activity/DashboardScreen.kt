/*
 * Hosts a three-page ViewPager whose tabs show the in/out, calendar and monthly fragments, with a
 * settings menu and an exit confirmation on back. onCreate sets up the toolbar, builds the adapter
 * in setupViewPager, binds the TabLayout to the pager, and only then sets the tab icons, because
 * the tabs exist only after that binding. The three fragment fields are created once with the
 * activity and handed to the adapter. A page listener reruns a fragment's onResume each time its
 * page is selected.
 */
package com.mibeto.dailyreport.activity

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.Menu
import android.view.MenuItem

import cn.pedant.SweetAlert.SweetAlertDialog

import com.mibeto.dailyreport.R
import com.mibeto.dailyreport.adapter.ViewPagerAdapter
import com.mibeto.dailyreport.fragment.CalendarScreen
import com.mibeto.dailyreport.fragment.InOutScreen
import com.mibeto.dailyreport.fragment.MonthlyDetailsScreen

import kotlinx.android.synthetic.main.activity_dashboard_screen.*

class DashboardScreen : BaseActivity() {

    lateinit var viewPagerAdapter: ViewPagerAdapter

    // These instances are the ones added to the adapter; the order of the addFragment calls in
    // setupViewPager, not the order here, fixes the tab order.
    var inOutScreen = InOutScreen()
    var monthlyDetailsScreen = MonthlyDetailsScreen()
    var calendarViewScreen = CalendarScreen()

    /**
     * Initialize All TabLayout Item Icon
     */
    var tabLayoutIcon = arrayOf(R.mipmap.ic_inout,
            R.mipmap.ic_calendar,
            R.mipmap.ic_monthly)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard_screen)

        setSupportActionBar(toolbar)
        supportActionBar!!.title = resources.getString(R.string.app_name)

        setupViewPager(viewPagerFragment)
        // setupWithViewPager builds one tab per adapter page from the titles given to addFragment,
        // so it must come after setupViewPager.
        tabLayoutList.setupWithViewPager(viewPagerFragment)
        setupTabLayoutIcon()

        viewPagerFragment.offscreenPageLimit = 0
    }

    /**
     * Setup ViewPager for Transition between Screens
     * */
    private fun setupViewPager(viewPager: ViewPager) {
        viewPagerAdapter = ViewPagerAdapter(supportFragmentManager)

        /**
         * Add ItemName for Each TabLayout Item
         * */
        viewPagerAdapter.addFragment(inOutScreen, resources.getString(R.string.fragment_inout))
        // Calendar is added second, so it sits at index 1 and matches the calendar icon at
        // tabLayoutIcon[1].
        viewPagerAdapter.addFragment(calendarViewScreen, resources.getString(R.string.fragment_calendarView))
        viewPagerAdapter.addFragment(monthlyDetailsScreen, resources.getString(R.string.fragment_monthly))

        viewPager.adapter = viewPagerAdapter

        viewPagerFragment.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Calls onResume on the fragment the adapter returns for the new position on every
                // selection, even if that fragment is already resumed, so any work in its onResume
                // runs again each time the user moves to that page.
                viewPagerAdapter.getItem(position).onResume()
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Setup TabLayout Icon Based on Their Item
     * */
    private fun setupTabLayoutIcon() {
        // Tab i gets tabLayoutIcon[i]; the !! throws if the pager has fewer than three pages.
        tabLayoutList.getTabAt(0)!!.setIcon(tabLayoutIcon[0])
        tabLayoutList.getTabAt(1)!!.setIcon(tabLayoutIcon[1])
        tabLayoutList.getTabAt(2)!!.setIcon(tabLayoutIcon[2])
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menus, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            R.id.settings_menu -> {
                // Opens the settings screen with a slide transition, and control still falls
                // through to super afterwards.
                intent = Intent(this@DashboardScreen, SettingsScreen::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // Back never reaches super here, so the activity closes only through the dialog's confirm
    // button.
    override fun onBackPressed() {
        val alertDialog = SweetAlertDialog(this)

        alertDialog.setTitleText("Thank you!")
        alertDialog.setContentText("Are you sure want to close the application?")
        // With both flags off, neither a touch outside nor the back key closes the dialog, so the
        // user must pick one of the two buttons.
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        alertDialog.setConfirmText("Yes! Exit App")
        alertDialog.setCancelText("No! Stay here")

        alertDialog.setConfirmClickListener {
            alertDialog.dismiss()
            finish()
        }

        alertDialog.setCancelClickListener {
            alertDialog.dismiss()
        }

        alertDialog.show()
    }
}
