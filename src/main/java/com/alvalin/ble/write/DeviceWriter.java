/*
 * Sends command bytes to the connected GATT device and exposes the outcome as a Future. write
 * checks that a device is present and offers the currently selected service from BleUuids. It then
 * hands the bytes to the write characteristic along with a WriteCallback that settles the Promise.
 * A failed check rejects the same Promise, so callers learn of it through the Future rather than
 * as a thrown exception.
 */
package com.alvalin.ble.write;

import com.alvalin.blecore.common.BleUuids;
import com.alvalin.blecore.gatt.GattDevice;
import com.alvalin.future.Future;
import com.alvalin.future.Promise;
import com.caldanor.core.util.Logger;

import java.io.IOException;

public class DeviceWriter {

    private static final String TAG = "DeviceWriter";
    private final GattDevice gatt;
    private boolean logEnabled = false;

    public DeviceWriter(GattDevice device) {
        Logger.debug(TAG, "Initiate DeviceWriter, set Device " + device);
        gatt = device;
    }

    public Future<Void> write(final WriteRequest request) {
        return writeInternal(request, true);
    }

    /**
     * Produces lower-case hex with two digits per byte; null or empty input returns null. Example:
     * bytes {5, -1} give "05ff", because -1 masked with 0xff is 255, "ff", and 5 is padded to
     * "05".
     */
    public static String toHexString(byte inData[]) {
        StringBuilder output = new StringBuilder();
        if (inData == null || inData.length <= 0) {
            return null;
        }
        for (int i = 0; i < inData.length; i++) {
            int u = inData[i] & 0xff;
            String hexStr = Integer.toHexString(u);
            if (hexStr.length() < 2) {
                output.append(0);
            }
            output.append(hexStr);
        }
        return output.toString();
    }

    private Future<Void> writeInternal(final WriteRequest request, boolean last) {

        Logger.debug(TAG, "Initiate write - " + request.toString());
        Promise<Void> promise = new Promise<Void>();
        try {
            if (gatt == null) {
                throw new IOException("No device connected.");
            } else if (!gatt.hasService(BleUuids.getServiceUuid())) {
                throw new IOException("Band service not found.");
            }

            String cmdName = request.getCommand();
            byte[] value = request.getData();

            if (logEnabled) {
                String hexStr = toHexString(value);
                Logger.debug(TAG, "write name: " + cmdName + ", data size " +
                        ((value == null) ? 0 : value.length) + ", data " + hexStr);
            }
            // The UUIDs are read from BleUuids at call time, so they reflect whatever selectUuids
            // last chose, or its defaults; the command name is passed along with the bytes.
            gatt.writeCharacteristic(BleUuids.getServiceUuid(), BleUuids.getWriteUuid(), value, new WriteCallback(this, promise), cmdName);
        } catch (IOException e) {
            if (logEnabled) {
                Logger.debug(TAG, e.getMessage());
            }
            promise.reject(e);
        }
        return promise.getFuture();
    }

}
