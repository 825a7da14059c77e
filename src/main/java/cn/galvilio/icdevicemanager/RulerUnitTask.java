/*
 * Tells the listener that a ruler's unit changed, passing the device and the new unit to
 * onReceiveRulerUnitChanged.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerUnit;
import cn.galvilio.icdevicemanager.util.TaskRunner;

class RulerUnitTask implements TaskRunner.Task {
    final DeviceManager manager;
    final DeviceManagerListener listener;
    final Device device;
    /**
     * Captured at construction and passed through unchanged, so the listener sees the unit as it
     * was when the task was created.
     */
    final ICRulerUnit unit;

    RulerUnitTask(DeviceManager deviceManager, DeviceManagerListener deviceManagerListener, Device device, ICRulerUnit unit) {
        this.manager = deviceManager;
        this.listener = deviceManagerListener;
        this.device = device;
        this.unit = unit;
    }

    @Override
    public void run() {
        this.listener.onReceiveRulerUnitChanged(this.device, this.unit);
    }
}
