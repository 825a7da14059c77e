/*
 * Forwards a device's weight-center record to the listener through onReceiveWeightCenterData.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.entity.data.BodyWeightRecord;
import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.util.TaskRunner;

class WeightCenterDataTask implements TaskRunner.Task {
    final DeviceManager manager;
    final DeviceManagerListener listener;
    final Device device;
    /**
     * Received already typed as BodyWeightRecord, so unlike WeightDataTask no cast from an upload
     * event's data is needed when the task runs.
     */
    final BodyWeightRecord weightCenterData;

    WeightCenterDataTask(DeviceManager deviceManager, DeviceManagerListener deviceManagerListener, Device device, BodyWeightRecord bodyWeightRecord) {
        this.manager = deviceManager;
        this.listener = deviceManagerListener;
        this.device = device;
        this.weightCenterData = bodyWeightRecord;
    }

    @Override
    public void run() {
        this.listener.onReceiveWeightCenterData(this.device, this.weightCenterData);
    }
}
