/*
 * Handles the mall token response. After the same host and detach guards as the home callback, it
 * stops the refresh spinner. On code 0 with a non-empty token, it stores the token under
 * "h_mall_token" in default preferences and asks the fragment to load user info with it. An error
 * shows the exception message; a non-zero code or an empty token does nothing more.
 */
package com.caldanor.lovehealthy.ui.fragment

import com.caldanor.core.base.ApiSubscriber
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.PreferenceUtils
import com.caldanor.core.util.StringUtils
import com.caldanor.core.util.ToastUtils
import com.caldanor.lovehealthy.R
import com.caldanor.lovehealthy.bean.BaseResult
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class HealthMallTokenCallback(private val fragment: FragmentHealthMall) :
    ApiSubscriber<BaseResult<String>>() {

    override fun onFailure(exception: ApiException) {
        if (FragmentHealthMall.getHostContext(fragment) == null) return
        if (fragment.isDetached) return
        val refreshLayout = fragment.view
            ?.findViewById<SmartRefreshLayout>(R.id.health_mall_smart_refresh)
        refreshLayout?.finishRefresh()
        ToastUtils.showResultToast(exception.msg, false)
    }

    override fun onSuccess(baseBean: BaseResult<String>) {
        if (FragmentHealthMall.getHostContext(fragment) == null) return
        if (fragment.isDetached) return
        val refreshLayout = fragment.view
            ?.findViewById<SmartRefreshLayout>(R.id.health_mall_smart_refresh)
        refreshLayout?.finishRefresh()
        if (baseBean.code == 0) {
            val token = baseBean.item
            if (!StringUtils.isEmpty(token)) {
                // The token is saved first and then passed straight to loadUserInfoFor.
                PreferenceUtils.saveDefaultPreference("h_mall_token", token)
                FragmentHealthMall.loadUserInfoFor(fragment, token)
            }
        }
    }
}
