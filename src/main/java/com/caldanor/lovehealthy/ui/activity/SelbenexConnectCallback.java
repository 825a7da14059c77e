package com.caldanor.lovehealthy.ui.activity;

import com.selbenex.pexkit.L;
import com.selbenex.pexkit.ServiceResponse;

class SelbenexConnectCallback extends L {

    final SelbenexActivity activity;

    SelbenexConnectCallback(SelbenexActivity activity) {
        this.activity = activity;
    }

    /**
     * Ignores what the response says and chains the next call, passing a TokenRequestListener
     * bound to this callback.
     */
    @Override
    public void a(ServiceResponse serviceResponse) {
        activity.call.d(new TokenRequestListener(this));
    }
}
