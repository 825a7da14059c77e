/*
 * Bridges a GATT read callback to the protocol ResultCallback. Errors pass through unchanged, and
 * read data goes to onResult, whose boolean result is returned to the read layer.
 */
package com.alvalin;

import com.alvalin.blecore.gatt.ReadCallback;
import com.alvalin.protocal.IPaceProtocal;

class ResponseCallback implements ReadCallback {
    final PaceProtocalHandler owner;
    final IPaceProtocal.ResultCallback callback;

    ResponseCallback(PaceProtocalHandler owner, IPaceProtocal.ResultCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(Throwable tr) {
        callback.onError(tr);
    }

    @Override
    public boolean onSuccess(byte[] data) {
        return callback.onResult(data);
    }
}
