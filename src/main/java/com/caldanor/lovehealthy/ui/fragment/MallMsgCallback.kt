/*
 * Handles the mall message count response for FragmentHealthMall, with the same host and detach
 * guards and spinner stop as the other mall callbacks. Code "200" stores the count and refreshes
 * the badge. Code "401" uses the fragment's page number as a counter to decide whether to reload
 * the token home data or give up.
 */
package com.caldanor.lovehealthy.ui.fragment

import com.caldanor.core.base.ApiSubscriber
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.StringUtils
import com.caldanor.core.util.ToastUtils
import com.caldanor.lovehealthy.R
import com.caldanor.lovehealthy.bean.MallMsgBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MallMsgCallback(private val fragment: FragmentHealthMall) :
    ApiSubscriber<MallMsgBean>() {

    override fun onFailure(exception: ApiException) {
        if (FragmentHealthMall.getHostContext(fragment) == null) return
        if (fragment.isDetached) return
        val refreshLayout = fragment.view
            ?.findViewById<SmartRefreshLayout>(R.id.health_mall_smart_refresh)
        refreshLayout?.finishRefresh()
        ToastUtils.showResultToast(exception.msg, false)
    }

    override fun onSuccess(baseBean: MallMsgBean) {
        if (FragmentHealthMall.getHostContext(fragment) == null) return
        if (fragment.isDetached) return
        val refreshLayout = fragment.view
            ?.findViewById<SmartRefreshLayout>(R.id.health_mall_smart_refresh)
        refreshLayout?.finishRefresh()
        // Codes are compared as strings; any code other than "200" and "401" is ignored once the
        // spinner has stopped.
        if ("200" == baseBean.code) {
            FragmentHealthMall.setMsgCount(fragment, baseBean.data)
            FragmentHealthMall.updateMsgBadgeFor(fragment)
        } else if ("401" == baseBean.code) {
            // At 1 the counter is reset to 0, the server message is shown if present, and no
            // reload happens. Any other value is incremented and triggers a reload. For example, 0
            // becomes 1 and reloads, so a following 401 at 1 stops.
            if (FragmentHealthMall.getPageNum(fragment) == 1) {
                FragmentHealthMall.setPageNum(fragment, 0)
                if (!StringUtils.isEmpty(baseBean.message)) {
                    ToastUtils.showResultToast(baseBean.message, false)
                }
                return
            }
            FragmentHealthMall.setPageNum(fragment, FragmentHealthMall.getPageNum(fragment) + 1)
            FragmentHealthMall.reloadTokenHomeData(fragment)
        }
    }
}
