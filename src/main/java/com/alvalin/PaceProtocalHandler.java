/*
 * Serves the protocol's read and write requests over the manager's current GATT connection. read
 * asks for the characteristic at the service's alternate write UUID and sends the reply through
 * ResponseCallback. write wraps the command and data in a WriteRequest and hooks success and
 * failure callbacks onto the returned future. With no connection, both methods report an error
 * through the callback; write also closes the manager.
 */
package com.alvalin;

import com.alvalin.ble.write.WriteRequest;
import com.alvalin.blecore.common.BleUuids;
import com.alvalin.future.Future;
import com.alvalin.protocal.IPaceProtocal;

    class PaceProtocalHandler implements IPaceProtocal.TransferCallbacks {
        final SmartBleManager manager;

        PaceProtocalHandler(SmartBleManager manager) {
            this.manager = manager;
        }

        @Override
        public void read(String cmd, int timeout, IPaceProtocal.ResultCallback<byte[]> callback) {
            if (manager.connection == null) {
                callback.onError(new RuntimeException("gatt device is null"));
                return;
            }
            manager.connection.readCharacteristic(BleUuids.getServiceUuid(), BleUuids.getAltWriteUuid(), new ResponseCallback(this, callback), cmd);
        }

        @Override
        public void write(String cmd, int timeout, byte[] data, IPaceProtocal.ResultCallback callback) {
            if (manager.connection == null) {
                callback.onError(new RuntimeException("mDevice is null"));
                manager.close();
                return;
            }
            WriteRequest req = new WriteRequest(cmd, data);
            Future<Void> future = manager.connection.write(req);
            // The same caller callback is attached to both outcomes: success reports a null result
            // and failure reports the throwable.
            future.onSuccess(new WriteSuccessCallback(this, callback));
            future.onFailure(new FailCallback(this, callback));
        }
    }
