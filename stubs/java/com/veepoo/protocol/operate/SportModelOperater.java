/*
 * Stands for the watch maker's protocol library (com.veepoo.protocol), which no registry serves: the operation
 * of reading the sport-mode history. No job of the app asks for it, and its listener is never set, so no data reaches it.
 */
package com.veepoo.protocol.operate;

import app.watch.ble.OperateBase;
import watch.control.listener.SportModelListener;

public class SportModelOperater extends OperateBase {
    public void handleData(byte[] value, SportModelListener listener) {
    }
}
