/*
 * Base for queued GATT requests. execute issues the request, handleResponse receives reply bytes
 * and fail reports errors; the other hooks do nothing by default.
 */
package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothGatt;

/**
 * 蓝牙请求命令封装
 *
 */
abstract class GattCommand {

    String name;

    public GattCommand(String name) {
        this.name = name;
    }

    public void onStart() { }

    public abstract void execute(BluetoothGatt gatt);

    /**
     * The default rejects every response.
     */
    public boolean handleResponse(byte[] value) { return false; }

    public void onComplete() { }

    public abstract void fail(Throwable error);

    public void onCancel() { }

    protected void logResponse(String description, byte[] response) {
    }

}
