/*
 * Saves the ID card number and real name from an auth-info reply into default preferences on
 * behalf of FragmentUserCenter. HealthFileAuthInfoCallback writes the same four keys and then
 * reloads its member. This callback triggers no reload, so the new values take effect only when
 * the preferences are next read.
 */
package com.caldanor.lovehealthy.ui.fragment

import com.caldanor.core.base.ApiSubscriber
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.PreferenceUtils
import com.caldanor.lovehealthy.bean.AuthBean
import com.caldanor.lovehealthy.bean.BaseOldResult
import com.caldanor.lovehealthy.util.CommonUtils

internal class UserCenterAuthInfoCallback(val center: FragmentUserCenter) : ApiSubscriber<BaseOldResult<AuthBean>>() {

    override fun onSuccess(baseResult: BaseOldResult<AuthBean>) {
        // A reply that arrives after the fragment has lost its context or been detached is
        // dropped, and nothing is stored.
        if (center.mContext == null || center.isDetached) return
        // Each field is written under two keys. Only non-empty values overwrite, so empty fields
        // keep whatever was stored before.
        if (baseResult.code == 0) {
            // A code-0 reply with a null item stores nothing.
            baseResult.item?.let {
                if (!CommonUtils.isEmpty(it.idCard)) {
                    PreferenceUtils.saveDefaultPreference("ownusercardid", it.idCard)
                    PreferenceUtils.saveDefaultPreference("usercardid", it.idCard)
                }
                if (!CommonUtils.isEmpty(it.realName)) {
                    PreferenceUtils.saveDefaultPreference("ownusername", it.realName)
                    PreferenceUtils.saveDefaultPreference("user_name", it.realName)
                }
            }
        }
    }

    /**
     * Failures are ignored beyond the detach check.
     */
    override fun onFailure(exception: ApiException) {
        if (center.mContext == null || center.isDetached) return
    }
}
