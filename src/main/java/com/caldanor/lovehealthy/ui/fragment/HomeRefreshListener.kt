/*
 * Pull-to-refresh on the home page reloads channels by calling fetchChannelsFor with false, the
 * same call HomeReloadListener makes.
 */
package com.caldanor.lovehealthy.ui.fragment

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal class HomeRefreshListener(val home: FragmentHome) : OnRefreshListener {
    override fun onRefresh(it: RefreshLayout) {
        home.fetchChannelsFor(false)
    }
}
