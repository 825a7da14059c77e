package com.caldanor.lovehealthy.ui.fragment

import com.scwang.smartrefresh.layout.a.j
import com.scwang.smartrefresh.layout.c.d_2

internal class HomeRefreshListener(val home: FragmentHome) : d_2 {
    /**
     * Pull-to-refresh reloads channels with refresh = false, which rebuilds the home list.
     */
    override fun a(it: j) {
        home.fetchChannelsFor(false)
    }
}
