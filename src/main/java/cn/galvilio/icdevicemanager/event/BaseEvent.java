package cn.galvilio.icdevicemanager.event;

/** An event that goes through the BleEventBus. */
public abstract class BaseEvent {
}
