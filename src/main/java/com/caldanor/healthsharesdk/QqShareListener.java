/*
 * Receives the outcome of a QQ or Qzone share, or of a result passed on by
 * ShareHelper.onActivityResult. It shows a toast for success, failure or cancellation and logs the
 * response or error under ShareHelper.TAG.
 */
package com.caldanor.healthsharesdk;

import com.caldanor.core.util.Logger;
import com.caldanor.core.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {
    final ShareHelper share;

    QqShareListener(ShareHelper share) {
        this.share = share;
    }

    @Override
    public void onComplete(Object response) {
        ToastUtils.showToast("分享成功");
        Logger.debug(ShareHelper.TAG, "onComplete: " + response.toString());
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtils.showToast("分享失败");
        Logger.debug(ShareHelper.TAG, "onError: " + uiError.toString());
    }

    @Override
    public void onCancel() {
        ToastUtils.showToast("取消分享");
    }
}
