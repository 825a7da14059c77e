/*
 * Wraps an Android BluetoothDevice with its RSSI and scan record so it can be compared, printed
 * and passed between components as a Parcelable. Parcelling goes through a Bundle whose keys the
 * Parcel constructor reads back, and DeviceCreator rebuilds instances from it. Equality and
 * hashing both cover all three fields.
 */
package com.alvalin.ble.device;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.alvalin.ble.write.DeviceWriter;

import java.util.Arrays;

public class BleDevice implements Parcelable {

    public static final Parcelable.Creator<BleDevice> CREATOR = new DeviceCreator();
    private BluetoothDevice device;
    private int rssi;
    private byte[] scanRecord;

    /**
     * Reads the Bundle written by writeToParcel, so the key strings must match those used there; a
     * missing RSSI falls back to 0.
     */
    protected BleDevice(Parcel in) {
        Bundle bundle = in.readBundle(BleDevice.class.getClassLoader());
        rssi = bundle.getInt("current_rssi", 0);
        device = bundle.getParcelable("bluetooth_device");
        scanRecord = bundle.getByteArray("device_scanrecord");
    }

    public String getAddress() {
        return device.getAddress();
    }

    /**
     * Maps the device's three known bond-state codes to labels, and any other value to "Unknown";
     * the wrapped device must be non-null.
     */
    public String getBondStateText() {
        int bandState = device.getBondState();
        switch (bandState) {
            case 10:
                return "UnBonded";
            case 11:
                return "Pairing";
            case 12:
                return "Paired";
            default:
                return "Unknown";

        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (BleDevice.class != obj.getClass()) {
            return false;
        }
        BleDevice other = (BleDevice) obj;
        // RSSI is part of equality, so the same device seen at two signal strengths compares
        // unequal; scan records compare by content, not by reference.
        if (this.rssi != other.rssi) {
            return false;
        }
        if (this.device == null) {
            if (other.device != null) {
                return false;
            }
        } else if (!this.device.equals(other.device)) {
            return false;
        }
        if (!Arrays.equals(this.scanRecord, other.scanRecord)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = rssi;
        // Combines the fields equals compares with the usual 31 multiplier, so equal objects hash
        // alike; a null device adds 0.
        result = 31 * result + (device == null ? 0 : device.hashCode());
        result = 31 * result + Arrays.hashCode(scanRecord);
        return result;
    }

    @Override
    public String toString() {
        return "BluetoothLeDevice [" + "mDevice=" + device + ", mRssi=" + rssi + ", mScanRecord="
                + DeviceWriter.toHexString(scanRecord) + getBondStateText() + "]";

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A fresh wrapper starts with RSSI 0 and a 20-byte scan record filled with zeros.
     */
    public BleDevice(BluetoothDevice device) {
        this.device = device;
        this.rssi = 0;
        this.scanRecord = new byte[20];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle(BleDevice.class.getClassLoader());
        bundle.putByteArray("device_scanrecord", this.scanRecord);
        bundle.putInt("current_rssi", this.rssi);
        bundle.putParcelable("bluetooth_device", this.device);
        dest.writeBundle(bundle);
    }
}
