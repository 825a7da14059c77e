/*
 * Default sink for protocol events from ProtocolListener, which calls it for whatever no
 * PacketHandler consumed. onConnected, onDisconnected and onToggle do nothing by default. Each
 * other method throws a NullPointerException through throw null, so a subclass that leaves one of
 * them alone fails when that event arrives.
 */
package com.garmetor.wristband.ble.protocol;

import com.garmetor.wristband.entity.AlarmItem;
import com.garmetor.wristband.entity.WearStatus;
import com.garmetor.wristband.entity.WristbandConfig;
import com.garmetor.wristband.config.FourByteConfig;

import java.util.List;

// Subclasses are expected to override every method whose body throws.
public class DeviceEventListener {
    public void onCommandResponse(FourByteConfig fourByteConfig) {
        throw null;
    }

    public void onConnected() {
    }

    public void onConnectionLost() {
        throw null;
    }

    public void onCounter(int i, int i2) {
        throw null;
    }

    public void onDisconnected() {
    }

    public void onFinished() {
        throw null;
    }

    public void onMeasurement(int i, int i2, int i3, int i4, int i5) {
        throw null;
    }

    /**
     * type is the code ProtocolListener.onPacketSent derives from the sent command and key; it is
     * never 0.
     */
    public void onNotify(boolean success, int type) {
        throw null;
    }

    public void onRawData(byte[] data) {
        throw null;
    }

    public void onRecords(List<AlarmItem> list) {
        throw null;
    }

    public void onStatusNotify(boolean success, int code) {
        throw null;
    }

    public void onSyncEnd() {
        throw null;
    }

    public void onToggle(boolean z, boolean z2) {
    }

    public void onVersionInfo(WristbandConfig deviceInfo3) {
        throw null;
    }

    public void onWearStatus(WearStatus wearStatus) {
        throw null;
    }
}
