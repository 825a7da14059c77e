/*
 * Tells the listener that a device's weight unit changed, passing the device and the new unit to
 * onReceiveWeightUnitChanged.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICWeightUnit;
import cn.galvilio.icdevicemanager.util.TaskRunner;

class WeightUnitTask implements TaskRunner.Task {
    final DeviceManager manager;
    final DeviceManagerListener listener;
    final Device device;
    /**
     * Captured at construction and passed through unchanged, so the listener sees the unit as it
     * was when the task was created.
     */
    final ICWeightUnit unit;

    WeightUnitTask(DeviceManager deviceManager, DeviceManagerListener deviceManagerListener, Device device, ICWeightUnit unit) {
        this.manager = deviceManager;
        this.listener = deviceManagerListener;
        this.device = device;
        this.unit = unit;
    }

    @Override
    public void run() {
        this.listener.onReceiveWeightUnitChanged(this.device, this.unit);
    }
}
