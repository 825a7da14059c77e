package com.zendatro.bleutil.intf;

/** Hears whether the link to the device is up, and whether its services were discovered. */
public interface ConnectLeDeviceStateCallback {
    void result(boolean connected);

    void servicesDiscovered(boolean discovered);
}
