package com.zendatro.bleutil.intf;

/** Hears the values that a characteristic notifies, once its notifications are on. */
public interface CharacteristicNotificationCallback {
    void result(byte[] value);
}
