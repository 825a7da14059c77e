/*
 * Carries one coordinate reading from the worker layer to the listener. The constructor stores the
 * device and its upload event, and run() hands both on through onReceiveCoordData.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.entity.measure.CoordData;
import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.util.TaskRunner;

class CoordDataTask implements TaskRunner.Task {
    final DeviceManager manager;
    final DeviceManagerListener listener;
    final Device device;
    final ICWUploadEvent uploadEvent;

    CoordDataTask(DeviceManager deviceManager, DeviceManagerListener deviceManagerListener, Device device, ICWUploadEvent uploadEvent) {
        this.manager = deviceManager;
        this.listener = deviceManagerListener;
        this.device = device;
        this.uploadEvent = uploadEvent;
    }

    @Override
    public void run() {
        // The event's untyped data field is cast to CoordData only here, so a payload of another
        // type throws ClassCastException when the task runs, not when it is created.
        this.listener.onReceiveCoordData(this.device, (CoordData) this.uploadEvent.data);
    }
}
