package ble.command;

import ble.connect.DeviceBase;
import ble.sdk.core.impl.protocol.GattServiceHelper;

/**
 * One GATT operation of a device's queue: the sending of a request, or, without one, switching on the band's
 * notifications.
 */
public class GattOperation {
    private final DeviceBase device;
    private final Request request;

    public GattOperation(DeviceBase device) {
        this(device, null);
    }

    public GattOperation(DeviceBase device, Request request) {
        this.device = device;
        this.request = request;
    }

    /** Starts the operation; false when it could not. */
    public boolean execute(GattServiceHelper helper) {
        return request == null ? helper.enableNotifications() : helper.send(request.command);
    }

    /** Tells the request's callback that the operation failed. */
    public void fail(String message) {
        if (request != null && request.callback != null) {
            request.callback.error(device, request.command, message);
        }
    }

    /** Tells the request's callback that the operation is done, with the characteristic's value. */
    public void succeed(byte[] value) {
        if (request != null && request.callback != null) {
            request.callback.success(device, request.command, value);
        }
    }
}
