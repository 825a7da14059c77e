/*
 * Ends the token release. The response's string form is logged, and the activity finishes either
 * way; any result other than "Ok" is passed to showMessage first.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.util.Log;

import com.selbenex.pexkit.ServiceResponse;
import com.selbenex.pexkit.ServiceResponseCallback;

class SelbenexReleaseResultCallback extends ServiceResponseCallback {

    private final SelbenexDisconnectCallback parent;

    SelbenexReleaseResultCallback(SelbenexDisconnectCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(ServiceResponse serviceResponse) {
        Log.i("MainActivity", "release token status is " + serviceResponse);
        // The match uses toString() text, so it depends on exactly how the response prints itself.
        if ("Ok".equals(serviceResponse.toString())) {
            parent.activity.finish();
        }else {
            parent.activity.showMessage(serviceResponse.toString());
            parent.activity.finish();
        }
    }
}
