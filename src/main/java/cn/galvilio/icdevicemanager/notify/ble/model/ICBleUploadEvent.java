package cn.galvilio.icdevicemanager.notify.ble.model;

import cn.galvilio.icdevicemanager.event.BaseEvent;

/**
 * What the BLE layer reports, for the device of deviceId (none for the Bluetooth state): the result of a
 * request or a device's data, or the error of a request.
 */
public class ICBleUploadEvent extends BaseEvent {
    public ICBleUploadEventType type;
    public String deviceId;
    public Object data;
    public Exception error;

    public enum ICBleUploadEventType {
        ICBleUploadEventTypeStateChanged,
        ICBleUploadEventTypeScanDevice,
        ICBleUploadEventTypeSearch,
        ICBleUploadEventTypeConnectChanged,
        ICBleUploadEventTypeDiscoverService,
        ICBleUploadEventTypeDiscoverCharacteristic,
        ICBleUploadEventTypeReadData,
        ICBleUploadEventTypeWriteData,
        ICBleUploadEventTypeSetNotify,
        ICBleUploadEventTypeReadRSSI
    }

    public static ICBleUploadEvent create(ICBleUploadEventType type, String deviceId, Object data, Exception error) {
        ICBleUploadEvent event = new ICBleUploadEvent();
        event.type = type;
        event.deviceId = deviceId;
        event.data = data;
        event.error = error;
        return event;
    }
}
