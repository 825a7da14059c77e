package com.caldanor.lovehealthy.ui.activity;

import com.selbenex.pexkit.ServiceResponse;
import com.selbenex.pexkit.ServiceResponseCallback;

class SelbenexDisconnectCallback extends ServiceResponseCallback {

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
    public void onResponse(ServiceResponse serviceResponse) {
        activity.call.releaseToken(new SelbenexReleaseResultCallback(this));
    }
}
