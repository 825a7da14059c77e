/*
 * Stands for the watch maker's protocol library (com.veepoo.protocol), which no registry serves: the operation
 * of the alarm list. No job of the app asks for it, and its listener is never set, so no data reaches it.
 */
package com.veepoo.protocol.operate;

import android.content.Context;

import app.watch.ble.OperateBase;
import watch.control.listener.AlarmListener;

public class AlarmOperater extends OperateBase {
    public enum AOStatus {
    }

    public void handleData(String mac, Context context, AlarmListener listener, byte[] value) {
    }
}
