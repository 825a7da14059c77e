/*
 * Stands for the watch maker's protocol library (com.veepoo.protocol), which no registry serves: the operation
 * of the blood-pressure mode setting. No job of the app sends it.
 */
package com.veepoo.protocol.operate;

import app.watch.ble.OperateBase;

public class BPModelOprate extends OperateBase {
    public enum BPStatus {
    }
}
