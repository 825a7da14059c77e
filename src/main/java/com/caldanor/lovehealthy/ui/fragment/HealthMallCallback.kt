/*
 * Handles the health mall home-data response for FragmentHealthMall. Each path first checks that
 * the fragment still has a host context and is not detached, then stops the pull-to-refresh
 * spinner if the view exists. A code of 0 with a non-null item binds the new home data. A failure,
 * any other code or a missing item shows a toast and falls back to the cached list.
 */
package com.caldanor.lovehealthy.ui.fragment

import com.caldanor.core.base.ApiSubscriber
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.ToastUtils
import com.caldanor.lovehealthy.R
import com.caldanor.lovehealthy.bean.BaseResult
import com.caldanor.lovehealthy.bean.HealthMallHomeBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class HealthMallCallback(private val fragment: FragmentHealthMall) :
    ApiSubscriber<BaseResult<HealthMallHomeBean>>() {

    override fun onFailure(exception: ApiException) {
        // If either guard returns, finishRefresh is never called and the spinner keeps running.
        if (FragmentHealthMall.getHostContext(fragment) == null) return
        if (fragment.isDetached) return
        val refreshLayout = fragment.view
            ?.findViewById<SmartRefreshLayout>(R.id.health_mall_smart_refresh)
        // The ?. on view skips finishRefresh when the fragment has no view.
        refreshLayout?.finishRefresh()
        ToastUtils.showResultToast(exception.msg, false)
        FragmentHealthMall.loadCachedListFor(fragment)
    }

    override fun onSuccess(baseBean: BaseResult<HealthMallHomeBean>) {
        if (FragmentHealthMall.getHostContext(fragment) == null) return
        if (fragment.isDetached) return
        val refreshLayout = fragment.view
            ?.findViewById<SmartRefreshLayout>(R.id.health_mall_smart_refresh)
        refreshLayout?.finishRefresh()
        if (baseBean.code == 0) {
            val home = baseBean.item
            if (home != null) {
                // Only this path binds fresh data, passing true; every other outcome loads the
                // cached list instead.
                FragmentHealthMall.bindHomeDataFor(fragment, home, true)
            } else {
                ToastUtils.showToast("加载失败")
                FragmentHealthMall.loadCachedListFor(fragment)
            }
        } else {
            ToastUtils.showToast("加载失败")
            FragmentHealthMall.loadCachedListFor(fragment)
        }
    }
}
