/*
 * Handles the server reply to an account-cancellation request from CancellationAccountActivity.
 * Both paths stop at once if the activity is finishing, then close the loading dialog. A non-zero
 * code shows the server message as a failure toast. A true item signs the user out locally: it
 * wipes preferences and cache, posts event 2 on the EventBus and clears the push alias. It then
 * logs out of the IM SDK through TimLogoutCallback and shows the success fragment.
 */
package com.caldanor.lovehealthy.ui.activity;

import cn.jpush.android.api.JPushInterface;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.FragmentUtil;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.R;
import com.caldanor.lovehealthy.bean.BaseResult;
import com.caldanor.lovehealthy.ui.fragment.CancellationAccountSuccessFragment;
import com.caldanor.lovehealthy.ui.fragment.VerifyCodeFragment;
import com.caldanor.lovehealthy.util.CacheManager;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;
import com.tencent.imsdk.TIMManager;

import org.greenrobot.eventbus.EventBus;

class CancelAccountCallback extends ApiSubscriber<BaseResult<Boolean>> {
    private final CancellationAccountActivity activity;
    /**
     * May be null; onSuccess checks it before clearing the code input.
     */
    private final VerifyCodeFragment.ClearInputCallback verifyCodeCallback;

    CancelAccountCallback(CancellationAccountActivity activity, VerifyCodeFragment.ClearInputCallback verifyCodeCallback) {
        this.activity = activity;
        this.verifyCodeCallback = verifyCodeCallback;
    }

    @Override
    public void onFailure(ApiException e) {
        if (activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
    }

    @Override
    public void onSuccess(BaseResult<Boolean> bean) {
        if (activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        if (bean == null) {
            return;
        }
        String message = bean.getMessage();
        // A null or empty message becomes "", so the toast below never receives null.
        if (StringUtils.isEmpty(message)) {
            message = "";
        }
        if (bean.getCode() != 0) {
            // Only this exact server text clears the verification code field; any other failure
            // message leaves the typed code in place.
            if (verifyCodeCallback != null && "短信验证码错误！".equals(message)) {
                verifyCodeCallback.onClear();
            }
            ToastUtils.showResultToast(message, false);
            return;
        }
        Boolean item = bean.getItem();
        // Boolean.TRUE.equals treats a null item like false, so a missing item also ends in the
        // cancellation-failed toast.
        if (Boolean.TRUE.equals(item)) {
            PreferenceUtils.clearDefaultPreferences();
            CacheManager.clearCache(activity);
            EventBus.getDefault().post(new EventMessage<Object>(2));
            //删除极光推送别名
            JPushInterface.deleteAlias(activity.getApplicationContext(), 0);
            //取消极光推送别名
            JPushInterface.setAlias(activity.getApplicationContext(), 0, null);
            TIMManager.getInstance().logout(new TimLogoutCallback(this));
            activity.fromMain = true;
            FragmentUtil.replaceFragment(R.id.container, activity.getSupportFragmentManager(), CancellationAccountSuccessFragment.newInstance(), false);
        } else {
            ToastUtils.showResultToast("注销失败", false);
        }
    }
}
