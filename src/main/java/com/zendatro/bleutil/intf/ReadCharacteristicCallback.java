package com.zendatro.bleutil.intf;

/** Gets the value of a characteristic that was read. */
public interface ReadCharacteristicCallback {
    void result(byte[] value);
}
