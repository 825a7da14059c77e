/*
 * Carries one kitchen-scale reading from the worker layer to the listener. The constructor stores
 * the device and its upload event, and run() forwards both through onReceiveKitchenScaleData.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.entity.measure.KitchenScaleData;
import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.util.TaskRunner;

class KitchenScaleDataTask implements TaskRunner.Task {
    final DeviceManager manager;
    final DeviceManagerListener listener;
    final Device device;
    final ICWUploadEvent uploadEvent;

    KitchenScaleDataTask(DeviceManager deviceManager, DeviceManagerListener deviceManagerListener, Device device, ICWUploadEvent uploadEvent) {
        this.manager = deviceManager;
        this.listener = deviceManagerListener;
        this.device = device;
        this.uploadEvent = uploadEvent;
    }

    @Override
    public void run() {
        // The event's data is cast to KitchenScaleData only at this point, so a mismatched payload
        // fails with ClassCastException when the task runs.
        this.listener.onReceiveKitchenScaleData(this.device, (KitchenScaleData) this.uploadEvent.data);
    }
}
