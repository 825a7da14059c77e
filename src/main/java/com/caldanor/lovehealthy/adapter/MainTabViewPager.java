/*
 * Serves a fixed list of fragments to a ViewPager by position, and the page count is the list
 * size.
 */
package com.caldanor.lovehealthy.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainTabViewPager extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public MainTabViewPager(@NonNull FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The caller's list replaces the empty default and is kept by reference, so it must not be
        // null.
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

}
