package com.caldanor.lovehealthy.ui.fragment

import android.util.Pair
import com.caldanor.core.util.StringUtils
import com.caldanor.lovehealthy.adapter.TextBannerAdapter
import com.caldanor.lovehealthy.bean.HealthMallItemBean
import com.caldanor.lovehealthy.util.AppNavigator

internal class MallLinkClickListener(
    private val fragment: FragmentHealthMall,
    private val links: List<Pair<*, *>>
) : TextBannerAdapter.OnBannerClickListener {

    /**
     * The position indexes links; the second item of each pair is the link text.
     */
    override fun onBannerClick(position: Int) {
        val clickLink = links[position].second as String?
        if (!StringUtils.isEmpty(clickLink)) {
            // The keyword goes on a copy of the search link, so the shared bean keeps its base.
            val searchBean = FragmentHealthMall.getSearchBean(fragment)
            val searchItem = HealthMallItemBean()
            searchItem.lnk = searchBean.lnk + clickLink
            searchItem.isLocal = searchBean.isLocal
            AppNavigator.openHealthMallItem(FragmentHealthMall.getHostContext(fragment), searchItem)
        }
    }
}
