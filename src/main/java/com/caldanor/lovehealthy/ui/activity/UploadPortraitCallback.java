/*
 * Handles the reply to a portrait upload for MyInfoActivity and does nothing once the activity is
 * finishing. Only a code 0 reply with a non-empty item moves on. That item goes to the activity's
 * updateUserInfo under the field name imagePath, the name UpdateUserInfoCallback branches on to
 * refresh the portrait. A null reply, a non-zero code or an empty item all end with the same
 * upload-failed toast.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.Logger;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.UploadPicBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

class UploadPortraitCallback extends ApiSubscriber<UploadPicBean> {
    final MyInfoActivity activity;

    UploadPortraitCallback(MyInfoActivity myInfoActivity) {
        this.activity = myInfoActivity;
    }

    @Override
    public void onFailure(ApiException apiException) {
        if (!this.activity.isFinishing()) {
            LoadingDialogUtil.dismiss();
            ToastUtils.showResultToast(apiException.msg, false);
        }
    }

    @Override
    public void onSuccess(UploadPicBean uploadPicBean) {
        if (!this.activity.isFinishing()) {
            // Dismissed first, so the dialog closes on every path that follows.
            LoadingDialogUtil.dismiss();
            if (uploadPicBean != null) {
                if (uploadPicBean.getCode() == 0) {
                    String item = uploadPicBean.getItem();
                    if (!StringUtils.isEmpty(item)) {
                        Logger.debug(MyInfoActivity.TAG, "upload_portrait----" + item);
                        this.activity.updateUserInfo("imagePath", item);
                        return;
                    }
                    ToastUtils.showResultToast("上传头像失败", false);
                    return;
                }
                ToastUtils.showResultToast("上传头像失败", false);
                return;
            }
            ToastUtils.showResultToast("上传头像失败", false);
        }
    }
}
