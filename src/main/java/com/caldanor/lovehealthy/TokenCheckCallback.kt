/*
 * Handles the token check response. A code of -1 signs the user out locally: it clears preferences
 * and cache, posts event 2, resets the push alias and logs out of IM. LogoutCallback later
 * dismisses the loading dialog shown here, so the dialog has to be shown before the logout starts.
 * Any other code or a null body does nothing, and a failure only shows a toast.
 */
package com.caldanor.lovehealthy

import cn.jpush.android.api.JPushInterface
import com.caldanor.core.base.ApiSubscriber
import com.caldanor.core.event.EventMessage
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.PreferenceUtils
import com.caldanor.core.util.ToastUtils
import com.caldanor.lovehealthy.bean.LoginBean
import com.caldanor.lovehealthy.util.CacheManager
import com.caldanor.lovehealthy.util.LoadingDialogUtil
import com.tencent.imsdk.TIMManager
import org.greenrobot.eventbus.EventBus

class TokenCheckCallback(val activity: MainActivity) : ApiSubscriber<LoginBean>() {
    override fun onFailure(e: ApiException?) {
        //判断这个activity页面是否销毁
        if (activity.isFinishing) return
        ToastUtils.showToast("获取token失败")
    }

    override fun onSuccess(bean: LoginBean?) {
        //判断这个activity页面是否销毁
        if (activity.isFinishing) return
        if (bean != null) {
            if (bean.code == -1) {
                LoadingDialogUtil.show(activity)
                PreferenceUtils.clearDefaultPreferences()
                CacheManager.clear(activity)
                EventBus.getDefault().post(EventMessage(2, null))
                // Both push calls use sequence 0: the alias is deleted first, then set to null.
                JPushInterface.deleteAlias(activity.applicationContext, 0)
                JPushInterface.setAlias(activity.applicationContext, 0, null)
                // The callback receives this object so it can reach the activity and check whether
                // it is still alive.
                TIMManager.getInstance().logout(LogoutCallback(this))
            }
        }
    }


}
