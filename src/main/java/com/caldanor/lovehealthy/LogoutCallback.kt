/*
 * Handles the IM logout result, and neither outcome does any work once the owning activity is
 * finishing.
 */
package com.caldanor.lovehealthy

import com.caldanor.lovehealthy.util.LoadingDialogUtil
import com.tencent.imsdk.TIMCallBack
import com.tencent.qcloud.uikit.TUIKit

/**
 * Completes the IM logout started by TokenCheckCallback and closes its loading dialog.
 */
class LogoutCallback(tokenCheckCallback: TokenCheckCallback) : TIMCallBack {
    private val tokenCheckCallback: TokenCheckCallback = tokenCheckCallback
    override fun onSuccess() {
        if (tokenCheckCallback.activity.isFinishing) return
        LoadingDialogUtil.dismiss()
        // UIKit is torn down only after a successful logout; on error the dialog closes but UIKit
        // stays initialised.
        TUIKit.unInit()
    }

    override fun onError(code: Int, desc: String) {
        if (tokenCheckCallback.activity.isFinishing) return
        LoadingDialogUtil.dismiss()
    }


}
