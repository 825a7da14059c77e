/*
 * Runs when media escalation of the call responds. It sets the call's mute state from the mute
 * button's text and logs and shows the response. It then starts listening for conference events
 * and installs CallExitDialogListener, so a participant leaving brings up the leave-video prompt.
 */
package com.caldanor.lovehealthy.ui.activity;

import android.util.Log;

import com.selbenex.pexkit.ServiceResponse;
import com.selbenex.pexkit.ServiceResponseCallback;

class EscalateCallListener extends ServiceResponseCallback {
    final TokenRequestListener requestListener;

    EscalateCallListener(TokenRequestListener tokenRequestListener) {
        requestListener = tokenRequestListener;
    }

    @Override
    public void onResponse(ServiceResponse serviceResponse) {
        requestListener.owner.activity.call.setMuted(Boolean.FALSE);
        // The exact text "静音" on the mute button decides the value passed to call.setMuted. Any other
        // text gives TRUE.
        if("静音".equals(requestListener.owner.activity.muteButton.getText().toString())){
            requestListener.owner.activity.call.setMuted(Boolean.FALSE);
        }else {
            requestListener.owner.activity.call.setMuted(Boolean.TRUE);
        }
        Log.i("MainActivity", "escalate call status is " +serviceResponse);
        requestListener.owner.activity.showMessage(serviceResponse.toString());
        requestListener.owner.activity.call.listenForEvents();
        requestListener.owner.activity.call.setConferenceEventListener(new CallExitDialogListener(this));
    }
}
