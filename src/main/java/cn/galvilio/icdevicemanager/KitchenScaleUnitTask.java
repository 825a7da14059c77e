/*
 * Tells the listener that a kitchen scale's display unit changed, forwarding the device and the
 * new unit through onReceiveKitchenScaleUnitChanged.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICKitchenScaleUnit;
import cn.galvilio.icdevicemanager.util.TaskRunner;

class KitchenScaleUnitTask implements TaskRunner.Task {
    final DeviceManager manager;
    final DeviceManagerListener listener;
    final Device device;
    /**
     * Captured at construction, so the listener gets the unit as it was when the task was created,
     * even if the task runs later.
     */
    final ICKitchenScaleUnit unit;

    KitchenScaleUnitTask(DeviceManager deviceManager, DeviceManagerListener deviceManagerListener, Device device, ICKitchenScaleUnit unit) {
        this.manager = deviceManager;
        this.listener = deviceManagerListener;
        this.device = device;
        this.unit = unit;
    }

    @Override
    public void run() {
        this.listener.onReceiveKitchenScaleUnitChanged(this.device, this.unit);
    }
}
