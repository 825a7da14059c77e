/*
 * Bridges a GATT write result to DeviceWriter's Promise: success resolves it with the Void result,
 * and failure rejects it with the given error.
 */
package com.alvalin.ble.write;

import com.alvalin.ble.util.ResultCallback;
import com.alvalin.future.Promise;

class WriteCallback implements ResultCallback<Void> {

    final DeviceWriter writer;
    final Promise promise;

    WriteCallback(DeviceWriter writer, Promise promise) {
        this.writer = writer;
        this.promise = promise;
    }

    @Override
    public void onSuccess(Void result) {
        promise.resolve(result);
    }

    @Override
    public void onError(Throwable error) {
        promise.reject(error);
    }
}
