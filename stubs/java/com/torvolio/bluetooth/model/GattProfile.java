/*
 * Part of the small replacement for the BLE client library (see BluetoothClient): the services that a
 * connected device offers. Parcelable, as the library hands it from its service to the client.
 */
package com.torvolio.bluetooth.model;

import android.bluetooth.BluetoothGattService;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GattProfile implements Parcelable {
    private final List<BluetoothGattService> services;

    public GattProfile(List<BluetoothGattService> services) {
        this.services = new ArrayList<>(services);
    }

    public boolean containsService(UUID service) {
        for (BluetoothGattService s : services) {
            if (s.getUuid().equals(service)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(services);
    }

    public static final Creator<GattProfile> CREATOR = new Creator<GattProfile>() {
        @Override
        public GattProfile createFromParcel(Parcel in) {
            return new GattProfile(in.createTypedArrayList(BluetoothGattService.CREATOR));
        }

        @Override
        public GattProfile[] newArray(int size) {
            return new GattProfile[size];
        }
    };
}
