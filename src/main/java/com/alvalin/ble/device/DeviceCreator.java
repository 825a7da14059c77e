/*
 * Parcelable factory behind BleDevice.CREATOR: it delegates unparcelling to BleDevice's Parcel
 * constructor and creates typed arrays.
 */
package com.alvalin.ble.device;

import android.os.Parcel;
import android.os.Parcelable;

final class DeviceCreator implements Parcelable.Creator<BleDevice> {

    @Override
    public BleDevice createFromParcel(Parcel source) {
        return new BleDevice(source);
    }

    @Override
    public BleDevice[] newArray(int size) {
        return new BleDevice[size];
    }

}
