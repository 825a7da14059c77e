/*
 * Handles the server's answer to a phone number change for ChangePhoneActivity. On success with
 * code 0, it saves the new account number, returns it to the caller as a result and closes the
 * screen. In every other case it only shows the server's message or dismisses the loading dialog.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.content.Intent;
import android.util.Log;

import com.caldanor.core.base.ApiSubscriber;
import com.caldanor.core.network.retrofit.exeception.ApiException;
import com.caldanor.core.util.PreferenceUtils;
import com.caldanor.core.util.ToastUtils;
import com.caldanor.lovehealthy.bean.ChangePhoneBean;
import com.caldanor.lovehealthy.util.LoadingDialogUtil;

class ChangePhoneCallback extends ApiSubscriber<ChangePhoneBean> {
    final ChangePhoneActivity activity;

    ChangePhoneCallback(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ChangePhoneBean data) {
        // Does nothing once the activity is finishing, including leaving the loading dialog alone.
        if (this.activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
        if (data != null) {
            Log.d("phone_update", "code===>" + data.getItem());
            ToastUtils.showToast(data.getMessage());
            // Code 0 is the only success case. Any other code leaves the screen open, after the
            // toast.
            if (data.getCode() == 0) {
                Intent intent = new Intent();
                intent.putExtra("changephone", data.getItem().getAccount());
                PreferenceUtils.saveDefaultPreference("userphone", data.getItem().getAccount());
                // -1 equals Activity.RESULT_OK. The caller reads the new number from the
                // "changephone" extra, and "userphone" keeps it for later sessions.
                this.activity.setResult(-1, intent);
                this.activity.finish();
            }
        }
    }

    @Override
    public void onFailure(ApiException exception) {
        if (this.activity.isFinishing()) {
            return;
        }
        LoadingDialogUtil.dismiss();
    }
}
