package com.caldanor.lovehealthy.ui.fragment

import android.util.Pair
import com.caldanor.core.util.StringUtils
import com.caldanor.lovehealthy.adapter.TextBannerAdapter
import com.caldanor.lovehealthy.util.AppNavigator

internal class MallLinkClickListener(
    private val fragment: FragmentHealthMall,
    private val links: ArrayList<Pair<*, *>>
) : TextBannerAdapter.OnBannerClickListener {

    /**
     * The position indexes links; the second item of each pair is the link text.
     */
    override fun onBannerClick(position: Int) {
        val clickLink = links[position].second as String?
        if (!StringUtils.isEmpty(clickLink)) {
            // The link is appended to the shared search bean's lnk before it is opened.
            FragmentHealthMall.getSearchBean(fragment).lnk += clickLink
            AppNavigator.openWebLink(
                FragmentHealthMall.getHostContext(fragment),
                FragmentHealthMall.getSearchBean(fragment)
            )
        }
    }
}
