/*
 * Handles the QR-code response for DocChatActivity. On code 0 it opens WebBrowserActivity at a
 * health-records page whose validateCode query carries the returned barcode. Any other code, or a
 * failure, only dismisses the dialog and toasts a message.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Intent;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.bean.QRCodeBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

class DocChatQrCallback extends ApiSubscriber<BaseResult<QRCodeBean>> {

    final DocChatActivity activity;

    DocChatQrCallback(DocChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ApiException e) {
        if (activity.isFinishing()) {
            return;
        }
        ToastUtils.showToast(e.msg);
        LoadingDialogUtil.dismiss();
    }

    @Override
    public void onSuccess(BaseResult<QRCodeBean> baseResult) {
        if (activity.isFinishing()) {
            return;
        }

        LoadingDialogUtil.dismiss();
        // Returning here on a nonzero code means getItem() is read only on a successful reply.
        if (baseResult.getCode() != 0) {
            ToastUtils.showToast(baseResult.getMessage());
            return;
        }
        // The extras keyed "url" and "title" carry the page address and the screen title to the
        // browser activity.
        Intent intent = new Intent(activity.currentActivity, WebBrowserActivity.class);
        intent.putExtra("url", "https://records.example/jn-health-records/health/index.html?validateCode="+baseResult.getItem().getBarcode());
        intent.putExtra("title", "健康档案");
        activity.startActivity(intent);
    }
}
