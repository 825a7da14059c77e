/*
 * Handles the healthy-info list reply for FragmentDashBoard. Each path first drops the reply once
 * the board has no host context or is detached, then dismisses the loading dialog if one was
 * showing. A success goes to handleResult. A failure ends the pull-to-refresh when
 * board.refreshing is set, and otherwise marks the adapter's load-more as failed.
 */
package com.caldanor.lovehealthy.ui.fragment

import com.caldanor.core.base.ApiSubscriber
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.ToastUtils
import com.caldanor.lovehealthy.R
import com.caldanor.lovehealthy.bean.BaseResult
import com.caldanor.lovehealthy.bean.HealthyInfoListBean
import com.caldanor.lovehealthy.util.LoadingDialogUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout

internal class DashBoardHealthyInfoCallback(val board: FragmentDashBoard) : ApiSubscriber<BaseResult<HealthyInfoListBean>>() {
    override fun onSuccess(baseResult: BaseResult<HealthyInfoListBean>) {
        if (board.hostContext == null || board.isDetached) return
        // Clears the flag before dismissing, so the loading dialog is dismissed once per request.
        if (board.showLoading) {
            board.showLoading = false
            LoadingDialogUtil.dismiss()
        }
        // Result codes and list updates are left to handleResult; this callback only manages the
        // dialog.
        board.handleResult(baseResult)
    }

    override fun onFailure(exception: ApiException) {
        if (board.hostContext == null || board.isDetached) return
        if (board.showLoading) {
            board.showLoading = false
            LoadingDialogUtil.dismiss()
        }
        // During a pull-to-refresh, stop the refresh view; otherwise the failure goes to
        // dashAdapter.
        if (board.refreshing) {
            if (!board.showLoading) ToastUtils.showToast("加载失败")
            // finishRefresh(1000) stops the refresh animation after a 1000 ms delay. A null lookup
            // skips it.
            board[SmartRefreshLayout::class.java, R.id.dashRefresh]?.finishRefresh(1000)
        } else board.dashAdapter.loadMoreFail()
    }
}
