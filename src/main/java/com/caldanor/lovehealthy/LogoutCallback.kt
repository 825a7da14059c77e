package com.caldanor.lovehealthy

import com.caldanor.lovehealthy.util.LoadingDialogUtil
import com.tencent.imsdk.TIMCallBack
import com.tencent.qcloud.uikit.TUIKit

/**
 * Completes the IM logout started by LoginCallback2 and closes its loading dialog.
 */
class LogoutCallback(loginCallback: LoginCallback2) : TIMCallBack {
    private val loginCallback: LoginCallback2 = loginCallback
    override fun onSuccess() {
        if (loginCallback.activity.isFinishing) return
        LoadingDialogUtil.dismiss()
        // The UI kit is uninitialized only after a successful logout; on error it stays set up.
        TUIKit.unInit()
    }

    override fun onError(code: Int, desc: String) {
        if (loginCallback.activity.isFinishing) return
        LoadingDialogUtil.dismiss()
    }


}
