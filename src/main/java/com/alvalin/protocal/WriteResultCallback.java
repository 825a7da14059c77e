/*
 * Completes a write promise from the transport's result. Success resolves it with the Void value,
 * an error rejects it, and onResult always returns false.
 */
package com.alvalin.protocal;

import com.alvalin.future.Promise;

class WriteResultCallback implements IPaceProtocal.ResultCallback<Void> {

    final Promise promise;
    final PaceDeviceProtocol protocol;

    WriteResultCallback(PaceDeviceProtocol protocol, Promise promise) {
        this.protocol = protocol;
        this.promise = promise;
    }

    @Override
    public void onError(Throwable t) {
        this.promise.reject(t);
    }

    @Override
    public boolean onResult(Void cmd) {
        this.promise.resolve(cmd);
        return false;
    }
}
