/*
 * Applies the result of updating one profile field, named by fieldName, to fieldValue on
 * MyInfoActivity. After a code 0 reply, the name selects which view to refresh and which default
 * preference key stores the new value. For the portrait and the nickname it also selects the event
 * code to post on EventBus. Failures, non-zero codes and a null reply only show a message and
 * leave views and stored values unchanged. Nothing runs once the activity is finishing.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.graphics.drawable.Drawable;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.glide.ImageLoader;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.UserInfoBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

import org.greenrobot.eventbus.EventBus;

class UpdateUserInfoCallback extends ApiSubscriber<UserInfoBean> {
    /**
     * Compared by exact, case-sensitive equality, so a name outside the five handled ones gets
     * only the success toast.
     */
    final String fieldName;
    final String fieldValue;
    final MyInfoActivity activity;

    UpdateUserInfoCallback(MyInfoActivity myInfoActivity, String fieldName, String fieldValue) {
        this.activity = myInfoActivity;
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
    }

    @Override
    public void onFailure(ApiException apiException) {
        if (!this.activity.isFinishing()) {
            ToastUtils.showToast(apiException.msg);
            LoadingDialogUtil.dismiss();
        }
    }

    @Override
    public void onSuccess(UserInfoBean userInfoBean) {
        if (!this.activity.isFinishing()) {
            LoadingDialogUtil.dismiss();
            if (userInfoBean != null) {
                if (userInfoBean.getCode() == 0) {
                    ToastUtils.showResultToast(userInfoBean.getMessage(), true);
                    if (this.fieldName.equals("imagePath")) {
                        // Without the portrait view the branch stops here, so the preference is
                        // not saved and event 11 is not posted.
                        if (this.activity.ivHeadPortrait == null) return;
                        this.activity.ivHeadPortrait.setDrawingCacheEnabled(true);
                        // The current drawable is read and handed to the loader together with the
                        // new image path.
                        Drawable target = this.activity.ivHeadPortrait.getDrawable();
                        this.activity.ivHeadPortrait.setDrawingCacheEnabled(false);
                        ImageLoader.loadCircleThumbnailDrawable(this.activity.currentActivity, this.fieldValue, 1.0f, target, this.activity.ivHeadPortrait);
                        PreferenceUtils.saveDefaultPreference("userheadportrait", this.fieldValue);
                        EventBus.getDefault().post(new EventMessage<Object>(11));
                        return;
                    } else if (this.fieldName.equals("nickName")) {
                        // The top fragment is popped off the back stack before the new nickname is
                        // shown.
                        FragmentUtil.popBackStack(this.activity.getSupportFragmentManager());
                        this.activity.tvNickName.setText(this.fieldValue);
                        PreferenceUtils.saveDefaultPreference("usernickname", this.fieldValue);
                        EventBus.getDefault().post(new EventMessage<Object>(18));
                        return;
                    } else if (this.fieldName.equals("gender")) {
                        // The shown text comes from convertGender, while the raw value is what
                        // gets stored.
                        this.activity.tvGender.setText(this.activity.convertGender(this.fieldValue));
                        PreferenceUtils.saveDefaultPreference("owngender", this.fieldValue);
                        return;
                    } else if (this.fieldName.equals("birthDay")) {
                        this.activity.tvBirthday.setText(this.fieldValue);
                        PreferenceUtils.saveDefaultPreference("userbirthday", this.fieldValue);
                        return;
                    } else if (this.fieldName.equals("address")) {
                        if (!StringUtils.isEmpty(this.fieldValue)) {
                            // Hyphens are stripped only for display: "A-B-C" shows as "ABC", while
                            // the field and the preference keep "A-B-C". An empty value leaves the
                            // text unchanged but is still stored.
                            this.activity.tvAddress.setText(this.fieldValue.replace("-", ""));
                        }
                        this.activity.address = this.fieldValue;
                        PreferenceUtils.saveDefaultPreference("useraddress", this.fieldValue);
                        return;
                    } else {
                        return;
                    }
                }
                ToastUtils.showResultToast(userInfoBean.getMessage(), false);
            } else {
                // A null reply gets a fixed modification-failed text.
                ToastUtils.showResultToast("修改失败", false);
            }
        }
    }
}
