/*
 * Adapts a write future's failure notification to the protocol ResultCallback by passing the
 * throwable straight to its onError.
 */
package com.alvalin;

import com.alvalin.future.FailureCallback;
import com.alvalin.protocal.IPaceProtocal;

class FailCallback implements FailureCallback {
    final PaceProtocalHandler owner;
    final IPaceProtocal.ResultCallback callback;

    FailCallback(PaceProtocalHandler owner, IPaceProtocal.ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFail(Throwable throwable) {
        callback.onError(throwable);
    }
}
