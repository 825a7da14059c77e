/*
 * Carries one request to the BLE layer, built whole by create. The identifier names the device in
 * the BLE layer. The model field is typed as the BlePublishData base, so a receiver reads its
 * fields only after casting it to the payload class it expects for the type.
 */
package cn.galvilio.icdevicemanager.notify.ble;

import cn.galvilio.icdevicemanager.event.BaseEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.BlePublishData;

/** A request to the BLE layer (BleHandler), for the device of identifier, with its parameters (model). */
public class ICBlePublishEvent extends BaseEvent {
    public ICBlePublishEventType type;
    public String identifier;
    public BlePublishData model;

    public enum ICBlePublishEventType {
        ICBlePublishEventTypeStartScan,
        ICBlePublishEventTypeStopScan,
        ICBlePublishEventTypeSearch,
        ICBlePublishEventTypeStopSearch,
        ICBlePublishEventTypeConnect,
        ICBlePublishEventTypeDisconnect,
        ICBlePublishEventTypeDiscoverService,
        ICBlePublishEventTypeDiscoverCharacteristic,
        ICBlePublishEventTypeReadValue,
        ICBlePublishEventTypeWriteValue,
        ICBlePublishEventTypeSetNotify,
        ICBlePublishEventTypeReadRSSI
    }

    /**
     * Sets all three fields and nothing else; the fields stay public, so a caller can still change
     * them before the event is sent.
     */
    public static ICBlePublishEvent create(ICBlePublishEventType type, String identifier, BlePublishData model) {
        ICBlePublishEvent event = new ICBlePublishEvent();
        event.type = type;
        event.identifier = identifier;
        event.model = model;
        return event;
    }
}
