package com.zendatro.bleutil.intf;

/** Gets the signal strength of the connected device, in dBm. */
public interface ReadRemoteRssiCallback {
    void rssi(int rssi);
}
