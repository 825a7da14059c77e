/*
 * Removes a batch of devices. If manager.sdkInitialized is set, it logs the list and publishes a
 * single delete-devices event to the worker carrying the devices and the callback. Otherwise it
 * logs an error and posts one RemoveDeviceSdkNotInitTask per device, so each device gets its own
 * failure callback.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.model.other.RemoveDeviceCallback;
import cn.galvilio.icdevicemanager.notify.worker.ICWPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.model.publish.RemoveDevicesEvent;
import cn.galvilio.icdevicemanager.common.Logger;
import cn.galvilio.icdevicemanager.util.TaskRunner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RemoveDevicesTask implements TaskRunner.Task {
    final DeviceManager manager;
    final ArrayList devices;
    final RemoveDeviceCallback callback;
    /**
     * Used only in the log message. The event itself carries the devices list.
     */
    final List devicesForLog;

    RemoveDevicesTask(DeviceManager deviceManager, ArrayList arrayList, RemoveDeviceCallback removeDeviceCallback, List list) {
        this.manager = deviceManager;
        this.devices = arrayList;
        this.callback = removeDeviceCallback;
        this.devicesForLog = list;
    }

    @Override
    public void run() {
        if (this.manager.sdkInitialized) {
            Logger.info("ICDMGR", "remove devices: %s", this.devicesForLog);
            RemoveDevicesEvent removeDevicesEvent = new RemoveDevicesEvent();
            removeDevicesEvent.devices = this.devices;
            removeDevicesEvent.removeCallback = this.callback;
            this.manager.publishWorkerEvent(ICWPublishEvent.ICWPublishEventType.ICWPublishEventTypeDeleteDevices, null, removeDevicesEvent);
            // The early return keeps the per-device failure path below from also running after a
            // successful publish.
            return;
        }
        Logger.error("ICDMGR", "remove device failed, sdk not init");
        // Report the failure for each device separately
        Iterator it = this.devices.iterator();
        // An empty list posts nothing, so the callback is never called when no devices were given.
        while (it.hasNext()) {
            Device device = (Device) it.next();
            // Checked once per device. With a null callback the loop still walks the list but
            // posts no task.
            if (this.callback != null) {
                this.manager.postTask(new RemoveDeviceSdkNotInitTask(this, device));
            }
        }
    }
}
