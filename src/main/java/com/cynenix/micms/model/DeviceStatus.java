/*
 * Mutable holder for a device's connection, notification and recording flags, battery level,
 * signal strength and identity strings. Each setter overwrites its field with no checks.
 */
package com.cynenix.micms.model;

public class DeviceStatus {
    private boolean connected;
    private boolean active;
    private boolean notifying;
    private boolean recording;
    private byte level;
    private int rssi;
    /**
     * Identity strings are set whole and stay null until set.
     */
    private String modelNumber;
    private String serialNumber;
    private String hardwareVersion;
    private String firmwareVersion;

    public void setFirmwareVersion(String value) {
        firmwareVersion = value;
    }

    public void setHardwareVersion(String value) {
        hardwareVersion = value;
    }

    public void setModelNumber(String value) {
        modelNumber = value;
    }

    public void setSerialNumber(String value) {
        serialNumber = value;
    }

    public void setRssi(int value) {
        rssi = value;
    }

    public void setActive(boolean value) {
        active = value;
    }

    public boolean isActive() {
        return active;
    }

    public void setNotifying(boolean value) {
        notifying = value;
    }

    public void setRecording(boolean value) {
        recording = value;
    }

    public void setLevel(byte value) {
        level = value;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean value) {
        connected = value;
    }
}
