/*
 * Receives the user signature from the API and passes it, with the stored userId, to
 * MainActivity.loginStatic unless the activity is finishing; a failure is ignored.
 */
package com.caldanor.lovehealthy

import com.caldanor.core.base.ApiSubscriber
import com.caldanor.core.network.retrofit.exeception.ApiException
import com.caldanor.core.util.Logger
import com.caldanor.lovehealthy.bean.UserSigBean

class UserSigCallback(activity: MainActivity, userId: String) :
        ApiSubscriber<UserSigBean>() {

    private var activity: MainActivity = activity
    private var userId: String = userId

    override fun onFailure(e: ApiException) {

        //判断这个activity页面是否销毁
        if (activity.isFinishing) return
    }

    override fun onSuccess(bean: UserSigBean) {

        //判断这个activity页面是否销毁
        if (activity.isFinishing) return
        Logger.error("usersig", bean.item)
        // The signature is bean.item; it is logged first and then used to log in.
        MainActivity.loginStatic(activity, userId, bean.item)
    }


}
