/*
 * Reacts to the SDK init result: failure is only logged, while success registers the identity on
 * the activity unless it is finishing.
 */
package com.caldanor.lovehealthy

import cn.jalvovio.lib.listeners.MiaoInitListener
import com.caldanor.core.util.Logger

class MiaoInitCallback(activity: MainActivity) : MiaoInitListener {

    private var activity: MainActivity = activity

    override fun onError(code: Int, msg: String) {
        Logger.error("miaosdk", "初始化失败")
    }

    override fun onSuccess() {
        //判断这个activity页面是否销毁
        if (activity.isFinishing) return
        Logger.error("miaosdk", "初始化成功")
        // Registration runs only after a successful init.
        activity.registerMiaoIdentity()
    }
}
