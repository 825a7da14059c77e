/*
 * Stands for the watch maker's protocol library (com.veepoo.protocol), which no registry serves: the operation
 * of the countdown. No job of the app sends it.
 */
package com.veepoo.protocol.operate;

import app.watch.ble.OperateBase;

public class CountDownOperater extends OperateBase {
}
