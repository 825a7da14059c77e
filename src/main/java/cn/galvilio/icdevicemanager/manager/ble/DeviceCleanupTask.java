/*
 * A timeout callback that, when it fires, asks the handler to disconnect the device at the stored
 * address.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import cn.galvilio.icdevicemanager.util.TimeoutTask;

class DeviceCleanupTask implements TimeoutTask.BleTimeoutCallback {
    final BleHandler manager;
    final String address;
    DeviceCleanupTask(BleHandler manager,final String address) {
        this.manager = manager;
        this.address = address;
    }
    @Override
    public void run() {
        manager.disconnect(address);
    }
}
