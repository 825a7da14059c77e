/*
 * Handles the home request result for FragmentHome in two modes chosen by refresh. With refresh
 * false it ends the pull-to-refresh animation and builds the home list from the response, falling
 * back to loadHomeData with a failure toast when the code is nonzero or the item is null. With
 * refresh true it stores the home bean, takes its city name with every 市 removed as the pending
 * city, and offers a switch dialog when that differs from the current city. Both handlers return
 * early once the host has no activity context or is detached.
 */
package com.caldanor.lovehealthy.ui.fragment

import com.caldanor.core.base.ApiSubscriber
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.StringUtils
import com.caldanor.core.util.ToastUtils
import com.caldanor.lovehealthy.R
import com.caldanor.lovehealthy.bean.BaseResult
import com.caldanor.lovehealthy.bean.HomeBean
import com.caldanor.lovehealthy.ui.dialogfragment.CommonDialogFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout

internal class HomeRequestCallback(val home: FragmentHome, val refresh: Boolean) : ApiSubscriber<BaseResult<HomeBean>>() {

    override fun onSuccess(baseBean: BaseResult<HomeBean>) {
        // This guard keeps UI work from running after the fragment has lost its activity or been
        // detached.
        if (home.activityContext == null || home.isDetached) return
        if (!refresh) {
            home[SmartRefreshLayout::class.java, R.id.swipRefresh]?.let {
                it.finishRefresh()
            }
            if (baseBean.code == 0) {
                val resultList = baseBean.item
                if (resultList != null) home.buildHomeListFor(resultList, true)
                else {
                    home.loadHomeData()
                    ToastUtils.showToast("加载失败")
                }
            } else {
                home.loadHomeData()
                ToastUtils.showToast("加载失败")
            }
        } else {
            if (baseBean.code == 0) {
                home.homeBean = baseBean.item
                if (home.homeBean != null) {
                    home.homeBean!!.cityName?.let {
                        // A null or empty city name leaves pendingCityName at its earlier value,
                        // such as one set by LocationUpdateTask.
                        if (!StringUtils.isEmpty(it)) home.pendingCityName = it.replace("市", "")
                    }
                    // Offer to switch when the located city differs from the current one
                    if (home.cityName != home.pendingCityName) {
                        val builder = CommonDialogFragment.newBuilder()
                        builder.setContent(home.getString(R.string.change_current_city_str, home.pendingCityName))
                        builder.setContentTextColor(R.color.color_666666)
                        builder.setContentTextSize(15)
                        builder.setContentMargins(0, 20)
                        builder.setLeftText("取消")
                        builder.setRightText("确认")
                        builder.setConfirmListener(DialogConfirmListener(this))
                        // Confirm is routed to DialogConfirmListener with this callback. The dialog
                        // appears only through showIfActivity on the host context.
                        builder.build().showIfActivity(home.activityContext)
                    }
                }
            }
        }
    }

    override fun onFailure(exception: ApiException) {
        if (home.activityContext == null || home.isDetached) return
        // In refresh mode a failure is silent; only the list-loading path finishes the refresh and
        // falls back to loadHomeData.
        if (!refresh) {
            home[SmartRefreshLayout::class.java, R.id.swipRefresh]?.let {
                it.finishRefresh()
            }
            ToastUtils.showResultToast(exception.msg, false)
            home.loadHomeData()
        }
    }

}
