/*
 * Receives a chosen birthday string and passes it unchanged to MyInfoActivity.updateUserInfo under
 * the key "birthDay".
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.lovehealthy.util.ResultCallback;

class MyInfoBirthdayCallback implements ResultCallback<String> {

    final MyInfoActivity activity;

    MyInfoBirthdayCallback(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String data) {
        activity.updateUserInfo("birthDay", data);
    }
}
