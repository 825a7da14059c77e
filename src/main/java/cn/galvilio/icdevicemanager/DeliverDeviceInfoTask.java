package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.callback.DeviceInfoListener;
import cn.galvilio.icdevicemanager.entity.device.DeviceInfo2;
import cn.galvilio.icdevicemanager.util.TaskRunner;

/**
 * Hands device info to an optional listener.
 */
class DeliverDeviceInfoTask implements TaskRunner.Task {
    final DeviceManager2 manager;
    final DeviceInfoListener deviceInfoListener;
    final DeviceInfo2 deviceInfo;

    DeliverDeviceInfoTask(DeviceManager2 deviceManager2, DeviceInfoListener deviceInfoListener, DeviceInfo2 deviceInfo2) {
        this.manager = deviceManager2;
        this.deviceInfoListener = deviceInfoListener;
        this.deviceInfo = deviceInfo2;
    }

    @Override
    public void run() {
        // A null listener drops the info. A null deviceInfo is still passed on.
        if (this.deviceInfoListener != null) {
            this.deviceInfoListener.onDeviceInfo(this.deviceInfo);
        }
    }
}
