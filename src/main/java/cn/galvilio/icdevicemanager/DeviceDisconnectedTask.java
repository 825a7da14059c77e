/*
 * Reports that a device was disconnected by calling the listener's onDeviceConnectionChanged.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState;
import cn.galvilio.icdevicemanager.util.TaskRunner;

class DeviceDisconnectedTask implements TaskRunner.Task {
    final DeviceManager manager;
    final DeviceManagerListener listener;
    final Device device;

    DeviceDisconnectedTask(DeviceManager deviceManager, DeviceManagerListener deviceManagerListener, Device device) {
        this.manager = deviceManager;
        this.listener = deviceManagerListener;
        this.device = device;
    }

    @Override
    public void run() {
        // The state is fixed by this class rather than passed in. Connects use
        // DeviceConnectedTask, which calls this same callback with ICDeviceConnectStateConnected.
        this.listener.onDeviceConnectionChanged(this.device, ICDeviceConnectState.ICDeviceConnectStateDisconnected);
    }
}
