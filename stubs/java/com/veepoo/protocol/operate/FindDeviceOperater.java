/*
 * Stands for the watch maker's protocol library (com.veepoo.protocol), which no registry serves: the operation
 * of finding the phone. No job of the app sends it.
 */
package com.veepoo.protocol.operate;

import app.watch.ble.OperateBase;

public class FindDeviceOperater extends OperateBase {
    public enum FDStatus {
    }
}
