/*
 * Stands for the watch maker's protocol library (com.veepoo.protocol), which no registry serves: the operation
 * of blood-oxygen measuring. No job of the app sends it.
 */
package com.veepoo.protocol.operate;

import app.watch.ble.OperateBase;

public class Spo2hDetectOperate extends OperateBase {
    public enum SPO2HStatus {
    }
}
