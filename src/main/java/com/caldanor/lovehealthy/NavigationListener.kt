/*
 * Switches the main ViewPager page when a bottom navigation item is chosen, and restyles the
 * system bars for that page through ImmersionBar. Each branch looks up the pager by id on the
 * activity, sets its page, then rebuilds the bar settings with a white navigation bar. Returning
 * true lets the navigation view mark the item selected; an unknown id returns false and the
 * selection stays as it was.
 */
package com.caldanor.lovehealthy

import android.view.MenuItem
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.gyf.immersionbar.ImmersionBar

internal class NavigationListener(activity: MainActivity) :
        BottomNavigationView.OnNavigationItemSelectedListener {

    private var activity: MainActivity = activity

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navigation_home -> {
                val mViewPager = activity.findViewById<ViewPager>(R.id.viewPager)
                // Home is page 0.
                mViewPager.currentItem = 0
                ImmersionBar.with(activity)
                        .keyboardEnable(false)
                        .statusBarDarkFont(true)//白底黑字
                        .autoNavigationBarDarkModeEnable(true)
                        .navigationBarColor(R.color.white)
                        .init()
                return true
            }
            R.id.navigation_information -> {
                val mViewPager = activity.findViewById<ViewPager>(R.id.viewPager)
                // Unlike the other tabs, this branch leaves keyboardEnable unset.
                mViewPager.currentItem = 1
                ImmersionBar.with(activity)
                        .statusBarDarkFont(true)//白底黑字
                        .autoNavigationBarDarkModeEnable(true)
                        .navigationBarColor(R.color.white)
                        .init()
                return true
            }
            R.id.navigation_service -> {
                val mViewPager = activity.findViewById<ViewPager>(R.id.viewPager)
                // Service maps to page 3 while the file tab maps to page 2, so the page index does
                // not follow the order of the cases.
                mViewPager.currentItem = 3
                // Service and center use light status bar text (dark font false); home,
                // information and file use dark text.
                ImmersionBar.with(activity)
                            .keyboardEnable(false)
                            .statusBarDarkFont(false)
                            .autoNavigationBarDarkModeEnable(true)
                            .navigationBarColor(R.color.white)
                            .init()
                return true
            }
            R.id.navigation_file -> {
                val mViewPager = activity.findViewById<ViewPager>(R.id.viewPager)
                mViewPager.currentItem = 2
                ImmersionBar.with(activity)
                            .keyboardEnable(false)
                            .statusBarDarkFont(true)//白底黑字
                            .autoNavigationBarDarkModeEnable(true)
                            .navigationBarColor(R.color.white)
                            .init()
                return true
            }
            R.id.navigation_center -> {
                val mViewPager = activity.findViewById<ViewPager>(R.id.viewPager)
                // Center is the last page, index 4.
                mViewPager.currentItem = 4
                ImmersionBar.with(activity)
                            .keyboardEnable(false)
                            .statusBarDarkFont(false)
                            .autoNavigationBarDarkModeEnable(true)
                            .navigationBarColor(R.color.white)
                            .init()
                return true
            }
        }
        return false
    }
}
