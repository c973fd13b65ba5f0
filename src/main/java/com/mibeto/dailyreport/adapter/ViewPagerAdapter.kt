/*
 * Pages through a list of fragments, with titles kept by index in a parallel list that addFragment
 * fills alongside.
 */
package com.mibeto.dailyreport.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.PagerAdapter

import java.util.ArrayList

class ViewPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {
    var fragmentList = ArrayList<Fragment>()
    var fragmentTitleList = ArrayList<String>()
    override fun getItem(position: Int): Fragment {

        return fragmentList[position]

    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    /**
     * Returning POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged,
     * so the pages are re-added from the list.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    fun addFragment(fragment: Fragment, title: String) {
        fragmentList.add(fragment)
        fragmentTitleList.add(title)
    }

    /**
     * Always empty, so the stored titles do not reach the pager through this method.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return ""

    }
}
