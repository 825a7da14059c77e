/*
 * Records whether the user has a health password. When the fragment is live and attached and the
 * reply code is 0, the returned item is saved under isHealthPwd, which OpenCardClickListener reads
 * to choose its path.
 */
package com.caldanor.lovehealthy.ui.fragment

import com.caldanor.core.base.ApiSubscriber
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.PreferenceUtils
import com.caldanor.lovehealthy.bean.BaseOldResult

class HealthPwdCallback(private val fragment: FragmentHealthFile?) : ApiSubscriber<BaseOldResult<Boolean?>>() {
    override fun onFailure(exception: ApiException) {
        if (FragmentHealthFile.Companion.getContextOf(fragment) != null && fragment!!.isDetached) {
        }
    }

    override fun onSuccess(baseResult: BaseOldResult<Boolean?>) {
        if (FragmentHealthFile.Companion.getContextOf(fragment) != null && !fragment!!.isDetached) {
            if (baseResult.code == 0) {
                PreferenceUtils.saveDefaultPreference("isHealthPwd", baseResult.item)
            }
        }
    }
}
