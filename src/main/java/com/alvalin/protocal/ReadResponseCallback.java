/*
 * Bridges a raw read from the transport to a promise. The bytes are decoded with the protocol's
 * unpacker, shown to the write listener if one is set, logged, and used to resolve the promise.
 * Decode errors and transport errors reject the promise instead.
 */
package com.alvalin.protocal;

import com.alvalin.future.Promise;
import com.alvalin.protocal.log.BleLog;

import org.msgpack.value.Value;

class ReadResponseCallback implements IPaceProtocal.ResultCallback<byte[]> {

    final Promise promise;
    final PaceDeviceProtocol protocol;

    ReadResponseCallback(PaceDeviceProtocol protocol, Promise promise) {
        this.protocol = protocol;
        this.promise = promise;
    }

    @Override
    public boolean onResult(byte[] bytes) {
        Value val;
        try {
            val = protocol.unpack(bytes);
            if ((protocol.writeListener != null))
                protocol.writeListener.onPacketRead(val);
            BleLog.info("PaceDeviceProtocol", "read cmd " + val);
        } catch (Exception e) {
            BleLog.error("PaceDeviceProtocol", "", e);
            promise.reject(e);
            return false;
        }

        if (val == null) {
            promise.reject(new RuntimeException("read null value"));
        } else {
            promise.resolve(val);
        }

        return false;
    }

    @Override
    public void onError(Throwable t) {
        promise.reject(t);
    }
}
