/*
 * When the home page adapter asks for a retry, channels are fetched again through
 * fetchChannelsFor(false).
 */
package com.caldanor.lovehealthy.ui.fragment

import com.caldanor.lovehealthy.adapter.HomePageAdapter

internal class HomeReloadListener(val home: FragmentHome) : HomePageAdapter.OnRetryListener {
    override fun onRetry() {
        home.fetchChannelsFor(false)
    }
}
