/*
 * Completes logout for SetActivity once the server confirms it. With code 0 it wipes the default
 * preferences and the app cache, posts event 2 on EventBus, clears the push alias, logs out of the
 * Tencent IM SDK and closes the screen. A nonzero code or a failure only dismisses the loading
 * dialog.
 */
package com.caldanor.lovehealthy.ui.activity;

import cn.jpush.android.api.JPushInterface;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.event.EventMessage;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.lovehealthy.bean.BaseBean;
import com.caldanor.lovehealthy.util.CacheManager;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;
import com.tencent.imsdk.TIMManager;

import org.greenrobot.eventbus.EventBus;

class LogoutCallback extends ApiSubscriber<BaseBean> {
    final SetActivity activity;

    LogoutCallback(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(ApiException e) {
        if (this.activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
    }

    @Override
    public void onSuccess(BaseBean bean) {
        if (this.activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        if (bean.getCode() == 0) {
            PreferenceUtils.clearDefaultPreferences();
            CacheManager.clearCache(this.activity);
            EventBus.getDefault().post(new EventMessage<>(2));
            JPushInterface.deleteAlias(this.activity.getApplicationContext(), 0);
            JPushInterface.setAlias(this.activity.getApplicationContext(), 0, null);
            // finish() is called right after the IM logout is requested, without waiting for it;
            // ImLogoutCallback receives that outcome.
            TIMManager.getInstance().logout(new ImLogoutCallback(this));
            this.activity.finish();
        }
    }
}
