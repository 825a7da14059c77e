/*
 * Stands for the watch maker's protocol library (com.veepoo.protocol), which no registry serves: asks the watch
 * for its language, [5].
 */
package com.veepoo.protocol.operate;

import com.torvolio.bluetooth.BluetoothClient;
import com.torvolio.bluetooth.connect.response.WriteResponse;

import app.watch.ble.OperateBase;
import app.watch.ble.codec.OperateCodec;

public class LanguageOperater extends OperateBase {
    @Override
    public void handleRead(BluetoothClient mClient, String mac, WriteResponse response) {
        handleWrite(OperateCodec.encode("change_watch_language_oprate"), mClient, mac, response);
    }
}
