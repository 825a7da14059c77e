package com.caldanor.lovehealthy.ui.activity;

import com.selbenex.pexkit.L;
import com.selbenex.pexkit.ServiceResponse;

class SelbenexDisconnectCallback extends L {

    /**
     * Package-private so that SelbenexReleaseResultCallback can reach the activity.
     */
    final SelbenexActivity activity;

    SelbenexDisconnectCallback(SelbenexActivity activity) {
        this.activity = activity;
    }

    /**
     * Ignores the response and chains the next call. SelbenexReleaseResultCallback then finishes the
     * activity.
     */
    @Override
    public void a(ServiceResponse serviceResponse) {
        activity.call.c(new SelbenexReleaseResultCallback(this));
    }
}
