/*
 * Carries one weight reading from the worker layer to the listener. The constructor stores the
 * device and its upload event, and run() forwards both through onReceiveWeightData.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.entity.data.WeightData;
import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.util.TaskRunner;

class WeightDataTask implements TaskRunner.Task {
    final DeviceManager manager;
    final DeviceManagerListener listener;
    final Device device;
    final ICWUploadEvent uploadEvent;

    WeightDataTask(DeviceManager deviceManager, DeviceManagerListener deviceManagerListener, Device device, ICWUploadEvent uploadEvent) {
        this.manager = deviceManager;
        this.listener = deviceManagerListener;
        this.device = device;
        this.uploadEvent = uploadEvent;
    }

    @Override
    public void run() {
        // The event's data is cast to WeightData only at this point, so a payload of another type
        // fails with ClassCastException when the task runs.
        this.listener.onReceiveWeightData(this.device, (WeightData) this.uploadEvent.data);
    }
}
