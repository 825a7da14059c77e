/*
 * Forwards one measurement-step notification to the listener. The device, the step and an
 * accompanying payload are stored when the task is built and passed unchanged to
 * onReceiveMeasureStepData.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICMeasureStep;
import cn.galvilio.icdevicemanager.util.TaskRunner;

class MeasureStepTask implements TaskRunner.Task {
    final DeviceManager manager;
    final DeviceManagerListener listener;
    final Device device;
    final ICMeasureStep measureStep;
    /**
     * Held as a plain Object with no cast here, so checking that the payload's type fits the step
     * is left to the listener's onReceiveMeasureStepData.
     */
    final Object data;

    MeasureStepTask(DeviceManager deviceManager, DeviceManagerListener deviceManagerListener, Device device, ICMeasureStep measureStep, Object obj) {
        this.manager = deviceManager;
        this.listener = deviceManagerListener;
        this.device = device;
        this.measureStep = measureStep;
        this.data = obj;
    }

    @Override
    public void run() {
        this.listener.onReceiveMeasureStepData(this.device, this.measureStep, this.data);
    }
}
