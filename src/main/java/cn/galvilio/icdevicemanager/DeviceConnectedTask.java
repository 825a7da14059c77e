/*
 * Reports that a device became connected by calling the listener's onDeviceConnectionChanged.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.util.TaskRunner;

class DeviceConnectedTask implements TaskRunner.Task {
    final DeviceManager manager;
    final DeviceManagerListener listener;
    final Device device;

    DeviceConnectedTask(DeviceManager deviceManager, DeviceManagerListener deviceManagerListener, Device device) {
        this.manager = deviceManager;
        this.listener = deviceManagerListener;
        this.device = device;
    }

    @Override
    public void run() {
        // The state is fixed by this class rather than passed in. Disconnects go through the
        // separate DeviceDisconnectedTask, which calls the same callback with the disconnected
        // state.
        this.listener.onDeviceConnectionChanged(this.device, ICDeviceConnectState.ICDeviceConnectStateConnected);
    }
}
