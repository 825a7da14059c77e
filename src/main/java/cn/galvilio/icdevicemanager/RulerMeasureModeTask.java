/*
 * Tells the listener that a ruler's measure mode changed, forwarding the device and the new mode
 * through onReceiveRulerMeasureModeChanged.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICRulerMeasureMode;
import cn.galvilio.icdevicemanager.util.TaskRunner;

class RulerMeasureModeTask implements TaskRunner.Task {
    final DeviceManager manager;
    final DeviceManagerListener listener;
    final Device device;
    /**
     * Fixed at construction, so a task that runs late still reports the mode as it was when the
     * change was seen.
     */
    final ICRulerMeasureMode measureMode;

    RulerMeasureModeTask(DeviceManager deviceManager, DeviceManagerListener deviceManagerListener, Device device, ICRulerMeasureMode measureMode) {
        this.manager = deviceManager;
        this.listener = deviceManagerListener;
        this.device = device;
        this.measureMode = measureMode;
    }

    @Override
    public void run() {
        this.listener.onReceiveRulerMeasureModeChanged(this.device, this.measureMode);
    }
}
