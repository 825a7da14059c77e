/*
 * When the token request responds, logs the response and escalates the call's media using the
 * activity's pexkit session. EscalateCallListener takes the next step, and escalation starts
 * whatever the response says.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.util.Log;

import com.selbenex.pexkit.ServiceResponse;
import com.selbenex.pexkit.ServiceResponseCallback;

class TokenRequestListener extends ServiceResponseCallback {
    final SelbenexConnectCallback owner;

    TokenRequestListener(SelbenexConnectCallback selbenexConnectCallback) {
        owner = selbenexConnectCallback;
    }

    @Override
    public void onResponse(ServiceResponse serviceResponse) {
        Log.i("MainActivity", "req token status is " + serviceResponse);
        owner.activity.call.escalateMedia(owner.activity.pexkitSession, new EscalateCallListener(this));
    }
}
