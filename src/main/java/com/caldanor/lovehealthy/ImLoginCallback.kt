/*
 * Logs the IM UIKit login result under the "imlogin" tag: the error message on failure, a fixed
 * success text on success.
 */
package com.caldanor.lovehealthy

import com.caldanor.core.util.Logger
import com.tencent.qcloud.uikit.common.IUIKitCallBack

class ImLoginCallback : IUIKitCallBack {

    override fun onError(module: String, code: Int, errMsg: String) {
        Logger.error("imlogin", errMsg)
    }

    override fun onSuccess(data: Any?) {
        Logger.error("imlogin", "腾讯云登录成功")
    }

}
