package com.caldanor.lovehealthy.ui.activity;

import android.util.Log;

import com.selbenex.pexkit.L;
import com.selbenex.pexkit.ServiceResponse;

/**
 * Second step of the call setup, after TokenRequestListener. It registers CallExitDialogListener
 * for the end of the call.
 */
class EscalateCallListener extends L {
    final TokenRequestListener requestListener;

    EscalateCallListener(TokenRequestListener tokenRequestListener) {
        requestListener = tokenRequestListener;
    }

    @Override
    public void a(ServiceResponse serviceResponse) {
        requestListener.owner.activity.call.a(Boolean.FALSE);
        // The exact text "静音" on the mute button decides the value passed to call.a. Any other
        // text gives TRUE.
        if("静音".equals(requestListener.owner.activity.muteButton.getText().toString())){
            requestListener.owner.activity.call.a(Boolean.FALSE);
        }else {
            requestListener.owner.activity.call.a(Boolean.TRUE);
        }
        Log.i("MainActivity", "escalate call status is " +serviceResponse);
        requestListener.owner.activity.showMessage(serviceResponse.toString());
        requestListener.owner.activity.call.o();
        requestListener.owner.activity.call.a(new CallExitDialogListener(this));
    }
}
