/*
 * Receives a chosen address and passes it unchanged to MyInfoActivity.updateUserInfo under the key
 * "address". It then logs the value at error level under the activity's tag.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.caldanor.core.util.Logger;
import com.caldanor.lovehealthy.util.ResultCallback;

class MyInfoAddressCallback implements ResultCallback<String> {

    final MyInfoActivity activity;

    MyInfoAddressCallback(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String data) {
        activity.updateUserInfo("address", data);
        Logger.error(MyInfoActivity.TAG, "ADDRESS------" + data);
    }
}
