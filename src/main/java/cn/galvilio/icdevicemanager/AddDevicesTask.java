/*
 * Runs on the work queue with a device list whose MACs have already been checked. When the SDK is
 * initialized, the list and options are published as an add-devices worker event, and the result
 * returns later through onWorkerUpload. Otherwise each device is failed back to the caller through
 * the callback queue.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.model.other.AddDeviceOptions;
import cn.galvilio.icdevicemanager.notify.worker.ICWPublishEvent;
import cn.galvilio.icdevicemanager.notify.worker.model.publish.RemoveDevicesEvent;

import java.util.ArrayList;

class AddDevicesTask implements cn.galvilio.icdevicemanager.util.TaskRunner.Task {

    final DeviceManager manager;
    final ArrayList devices;
    final AddDeviceOptions options;

    AddDevicesTask(DeviceManager manager, ArrayList devices, AddDeviceOptions options) {
        this.manager = manager;
        this.devices = devices;
        this.options = options;
    }

    @Override
    public void run() {
        // sdkInitialized turns true only after the first Bluetooth state report, so a list queued
        // before that report takes the failure path.
        if (this.manager.sdkInitialized) {
            cn.galvilio.icdevicemanager.common.Logger.info("ICDMGR", "add devices: %s", this.devices);
            RemoveDevicesEvent event = new RemoveDevicesEvent();
            event.devices = this.devices;
            event.addOptions = this.options;
            this.manager.publishWorkerEvent(ICWPublishEvent.ICWPublishEventType.ICWPublishEventTypeAddDevices, null, event);
            return;
        }
        cn.galvilio.icdevicemanager.common.Logger.warn("ICDMGR", "add device failed, sdk not init");
        // With null options nothing is posted; with options, a list of three devices produces
        // three separate not-init callbacks.
        for (Device d : (ArrayList<Device>) this.devices) {
            if (this.options == null) continue;
            AddDeviceNotInitTask task = new AddDeviceNotInitTask(this, d);
            this.manager.postTask(task);
        }
    }
}
