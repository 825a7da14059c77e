/*
 * Handles the reply to revoking real-name authentication. A zero code with a true item blanks the
 * stored ID card and name keys, sets the real-auth and health-password flags to false, toasts
 * success, posts EventMessage 16 on the default EventBus and finishes the activity. A zero code
 * with a false item toasts the server message, or a default failure text when that message is
 * empty. Non-zero codes show nothing.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.event.EventMessage;
import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.StringUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.BaseResult;

import org.greenrobot.eventbus.EventBus;

class CancelRealAuthCallback extends ApiSubscriber<BaseResult<Boolean>> {
    final AuthPassActivity activity;

    CancelRealAuthCallback(AuthPassActivity authPassActivity) {
        activity = authPassActivity;
    }

    @Override
    public void onSuccess(BaseResult<Boolean> baseResult) {
        if (activity.isFinishing()) {
            return;
        }

        if (baseResult.getCode() == 0) {
            boolean result = baseResult.getItem();
            String resultMsg = baseResult.getMessage();
            // The fallback text is used only in the false branch below; the success path uses its
            // own fixed text.
            if(StringUtils.isEmpty(resultMsg)) {
                resultMsg = "撤销实名认证失败";
            }
            if (result) {
                // Every one of these keys is reset before the event is posted and the activity
                // finishes.
                PreferenceUtils.saveDefaultPreference("ownusercardid", "");
                PreferenceUtils.saveDefaultPreference("ownusername", "");
                PreferenceUtils.saveDefaultPreference("user_name", "");
                PreferenceUtils.saveDefaultPreference("usercardid", "");
                PreferenceUtils.saveDefaultPreference("isrealauth", false);
                PreferenceUtils.saveDefaultPreference("isHealthPwd", false);
                ToastUtils.showResultToast("撤销实名认证成功", true);
                EventBus.getDefault().post(new EventMessage<>(16));
                activity.finish();
            }else {
                ToastUtils.showResultToast(resultMsg, false);
            }
        }
    }

    @Override
    public void onFailure(ApiException e) {
        if (activity.isFinishing()) {

        }
    }
}
