/*
 * Once the connect call answers, requests a token through the activity's call object, passing this
 * callback to TokenRequestListener as its parent; the response content is not checked.
 */
package com.caldanor.lovehealthy.ui.activity;

import com.selbenex.pexkit.ServiceResponse;
import com.selbenex.pexkit.ServiceResponseCallback;

class SelbenexConnectCallback extends ServiceResponseCallback {

    final SelbenexActivity activity;

    SelbenexConnectCallback(SelbenexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ServiceResponse serviceResponse) {
        activity.call.requestToken(new TokenRequestListener(this));
    }
}
