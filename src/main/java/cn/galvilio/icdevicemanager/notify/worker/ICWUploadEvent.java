package cn.galvilio.icdevicemanager.notify.worker;

import cn.galvilio.icdevicemanager.entity.device.Device;
import cn.galvilio.icdevicemanager.event.BaseEvent;

/**
 * What a device's worker (the sender; none for the worker manager's answers) reports about the device: its
 * connection, its data, the result of adding or removing it, or that the worker has ended.
 */
public class ICWUploadEvent extends BaseEvent {
    public ICWUploadEventType type;
    public Device device;
    public Object sender;
    public Object data;
    public Object extra;

    public enum ICWUploadEventType {
        ICWUploadEventTypeConnected,
        ICWUploadEventTypeDisConnected,
        ICWUploadEventTypeUploadData,
        ICWUploadEventTypeUploadDataEx,
        ICWUploadEventTypeDeviceOperate,
        ICWUploadEventTypeReConnect,
        ICWUploadEventTypeWorkerOver
    }

    public static ICWUploadEvent create(ICWUploadEventType type, Device device, Object sender, Object data, Object extra) {
        ICWUploadEvent event = new ICWUploadEvent();
        event.type = type;
        event.device = device;
        event.sender = sender;
        event.data = data;
        event.extra = extra;
        return event;
    }
}
