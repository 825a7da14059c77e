/*
 * Loads the name of the bound account for UnBindWechatActivity, without dismissing any loading
 * dialog. A network error or null body shows a fixed failure toast, and a non-zero code or missing
 * item shows the server message. Otherwise getNam() is stored in wechatName before showUnbindInfo
 * is called.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.bean.WechatBindInfoBean;

class WechatBindInfoCallback extends ApiSubscriber<BaseResult<WechatBindInfoBean>> {
    private final UnBindWechatActivity activity;

    WechatBindInfoCallback(UnBindWechatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ApiException e) {
        if (activity.isFinishing()) {
            return;
        }
        ToastUtils.showResultToast("获取绑定信息失败", false);
    }

    @Override
    public void onSuccess(BaseResult<WechatBindInfoBean> bean) {
        if (activity.isFinishing()) {
            return;
        }
        if (bean == null) {
            ToastUtils.showResultToast("获取绑定信息失败", false);
            return;
        }
        if (bean.getCode() != 0) {
            ToastUtils.showResultToast(bean.getMessage(), false);
            return;
        }
        WechatBindInfoBean wechatBindInfoBean = bean.getItem();
        if (wechatBindInfoBean == null) {
            ToastUtils.showResultToast(bean.getMessage(), false);
            return;
        }
        // Assigned before showUnbindInfo, so that call already sees the new name.
        activity.wechatName = wechatBindInfoBean.getNam();
        activity.showUnbindInfo();
    }
}
