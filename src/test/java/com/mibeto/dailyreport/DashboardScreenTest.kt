/*
 * Checks DashboardScreen's frame: the three tab icons and the page each tab brings up, the
 * settings menu item that starts SettingsScreen, and the confirmation that back asks for before
 * finishing.
 */
package com.mibeto.dailyreport

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.View
import com.mibeto.dailyreport.activity.DashboardScreen
import com.mibeto.dailyreport.activity.SettingsScreen
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DashboardScreenTest {
    /** Three tabs with their icons, the settings menu item, and the exit confirmation on back. */
    @Test
    fun tabsSettingsMenuAndExitConfirmation() {
        loggedInUser("")
        val d = Robolectric.buildActivity(DashboardScreen::class.java).setup().visible().get()
        idle()
        val tabs = d.findViewById<TabLayout>(R.id.tabLayoutList)
        val all = (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }
        // Icons are compared by the resource id their drawables were made from, in tab order.
        assertEquals(listOf(R.mipmap.ic_inout, R.mipmap.ic_calendar, R.mipmap.ic_monthly), all.map { shadowOf(it.icon).createdFromResId })
        val pager = d.findViewById<ViewPager>(R.id.viewPagerFragment)
        val pages = listOf(d.inOutScreen, d.calendarViewScreen, d.monthlyDetailsScreen)
        // Going from the last tab back to the first makes every selection a change of page. Each
        // one must put the matching fragment under the pager and resume it.
        for (i in listOf(2, 1, 0)) {
            all[i].select()
            idle()
            assertSame(pages[i], d.viewPagerAdapter.getItem(pager.currentItem))
            assertTrue(pages[i].isResumed)
        }

        d.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.settings_menu, 0)
        assertEquals(SettingsScreen::class.java.name, shadowOf(d).nextStartedActivity.component!!.className)

        // Back alone must not finish; only the confirm button of the dialog it opens does.
        d.onBackPressed()
        idle()
        assertFalse(d.isFinishing)
        tap(ShadowDialog.getLatestDialog().findViewById<View>(cn.pedant.SweetAlert.R.id.confirm_button))
        assertTrue(d.isFinishing)
    }
}
