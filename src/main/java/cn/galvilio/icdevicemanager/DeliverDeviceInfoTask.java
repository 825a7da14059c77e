/*
 * Delivers one scanned device's info to a scan callback when run.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.callback.ScanDeviceCallback;
import cn.galvilio.icdevicemanager.entity.common.ScanDeviceInfo;
import cn.galvilio.icdevicemanager.util.TaskRunner;

class DeliverDeviceInfoTask implements TaskRunner.Task {
    final DeviceManager manager;
    final ScanDeviceCallback deviceInfoListener;
    final ScanDeviceInfo deviceInfo;

    DeliverDeviceInfoTask(DeviceManager deviceManager, ScanDeviceCallback deviceInfoListener, ScanDeviceInfo deviceInfo) {
        this.manager = deviceManager;
        this.deviceInfoListener = deviceInfoListener;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {
        // A null callback is accepted and turns the task into a no-op, so callers can build and
        // post it without checking the callback themselves.
        if (this.deviceInfoListener != null) {
            this.deviceInfoListener.onDeviceInfo(this.deviceInfo);
        }
    }
}
