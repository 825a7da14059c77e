/*
 * Adapter retry hook that reloads the fragment's home data through
 * FragmentHealthMall.refreshHomeData.
 */
package com.caldanor.lovehealthy.ui.fragment

import com.caldanor.lovehealthy.adapter.HomePageAdapter

internal class HomePageRefreshListener(private val fragment: FragmentHealthMall) :
    HomePageAdapter.OnRetryListener {
    override fun onRetry() {
        FragmentHealthMall.refreshHomeData(fragment)
    }
}
