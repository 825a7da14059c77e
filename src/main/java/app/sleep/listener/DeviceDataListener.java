/*
 * Combines connection-state and data callbacks and exposes the device served.
 */
package app.sleep.listener;

public interface DeviceDataListener extends ConnectionStateListener, DataListener {

    Device getDevice();
}
