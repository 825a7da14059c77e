/*
 * Turns a completed write future into ResultCallback.onResult(null), since a write yields no
 * payload. The boolean that onResult returns is dropped.
 */
package com.alvalin;

import com.alvalin.protocal.IPaceProtocal;

class WriteSuccessCallback implements com.alvalin.future.SuccessCallback<Void> {
    final PaceProtocalHandler owner;
    final IPaceProtocal.ResultCallback callback;

    WriteSuccessCallback(PaceProtocalHandler owner, IPaceProtocal.ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void result) {
        callback.onResult(null);
    }
}
