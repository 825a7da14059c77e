/*
 * Handles the reply to a request for the user's auth info for FragmentHealthFile. Work is done
 * only when the fragment still has a context, is not detached, and the reply has code 0 and a
 * non-null item. In that case it saves the ID card and the real name in default preferences, each
 * under two keys, and then asks the fragment to reload its own member.
 */
package com.caldanor.lovehealthy.ui.fragment

import com.caldanor.core.base.ApiSubscriber
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.PreferenceUtils
import com.caldanor.lovehealthy.bean.AuthBean
import com.caldanor.lovehealthy.bean.BaseOldResult
import com.caldanor.lovehealthy.util.CommonUtils

class HealthFileAuthInfoCallback(private val fragment: FragmentHealthFile?) : ApiSubscriber<BaseOldResult<AuthBean>>() {
    override fun onSuccess(baseResult: BaseOldResult<AuthBean>) {
        if (FragmentHealthFile.Companion.getContextOf(fragment) != null && !fragment!!.isDetached && baseResult.code == 0 && baseResult.item != null) {
            val result = baseResult.item

            // Fields that CommonUtils.isEmpty reports as empty are skipped, so they never
            // overwrite a value already stored under those keys.
            if (!CommonUtils.isEmpty(result!!.idCard)) {
                PreferenceUtils.saveDefaultPreference("ownusercardid", result.idCard)
                PreferenceUtils.saveDefaultPreference("usercardid", result.idCard)
            }
            if (!CommonUtils.isEmpty(result.realName)) {
                PreferenceUtils.saveDefaultPreference("ownusername", result.realName)
                PreferenceUtils.saveDefaultPreference("user_name", result.realName)
            }
            FragmentHealthFile.Companion.reloadOwnMemberFor(fragment)
        }
    }

    override fun onFailure(exception: ApiException) {
        if (FragmentHealthFile.Companion.getContextOf(fragment) != null && fragment!!.isDetached) {

        }
    }
}
