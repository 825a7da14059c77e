/*
 * Handles the mall token request for FragmentUserCenter: a code 0 response with a non-empty token
 * is saved under h_mall_token and then used to load user info, while a failure shows the error
 * message.
 */
package com.caldanor.lovehealthy.ui.fragment

import com.caldanor.core.base.ApiSubscriber
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.PreferenceUtils
import com.caldanor.core.util.StringUtils
import com.caldanor.core.util.ToastUtils
import com.caldanor.lovehealthy.bean.BaseResult

internal class UserCenterMallTokenCallback(val center: FragmentUserCenter) : ApiSubscriber<BaseResult<String>>() {
    override fun onFailure(exception: ApiException) {
        if (center.mContext == null || center.isDetached) return
        ToastUtils.showResultToast(exception.msg, false)
    }

    override fun onSuccess(result: BaseResult<String>) {
        if (center.mContext == null || center.isDetached) return
        if (result.code == 0) {
            val token = result.item
            if (!StringUtils.isEmpty(token)) {
                // The token is saved before loadUserInfoFor runs, so the stored value is already
                // in place when user info loading starts.
                PreferenceUtils.saveDefaultPreference("h_mall_token", token)
                center.loadUserInfoFor(token)
            }
        }
    }
}
