/*
 * Keeps a banner indicator in step with a pager: the index of each newly selected page is passed
 * to the indicator.
 */
package com.caldanor.lovehealthy.adapter;

import androidx.viewpager.widget.ViewPager;

import com.kelin.banner.view.BannerIndicator;

/**
 * Moves the mall icon pager's indicator to the page shown.
 */
class IndicatorPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final HomePageAdapter adapter;
    final BannerIndicator indicator;

    IndicatorPageChangeListener(HomePageAdapter adapter, BannerIndicator indicator) {
        this.adapter = adapter;
        this.indicator = indicator;
    }

    @Override
    public void onPageSelected(int position) {
        indicator.setCurrentPage(position);
    }
}
