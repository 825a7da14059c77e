/*
 * Carries one request to the worker manager, built whole by create. The type picks adding or
 * deleting. The data field carries the device list and the callbacks through which each outcome is
 * answered. The device field is a separate single device that create sets alongside them.
 */
package cn.galvilio.icdevicemanager.notify.worker;

import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.event.BaseEvent;
import cn.galvilio.icdevicemanager.notify.worker.model.publish.WorkerPublishData;

/** A request to the worker manager: add or delete the devices that data holds. */
public class ICWPublishEvent extends BaseEvent {
    public ICWPublishEventType type;
    public Device device;
    public WorkerPublishData data;

    public enum ICWPublishEventType {
        ICWPublishEventTypeAddDevices,
        ICWPublishEventTypeDeleteDevices
    }

    public static ICWPublishEvent create(ICWPublishEventType type, Device device, WorkerPublishData data) {
        ICWPublishEvent event = new ICWPublishEvent();
        event.type = type;
        event.device = device;
        event.data = data;
        return event;
    }
}
