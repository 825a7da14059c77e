/*
 * Stands for the watch maker's protocol library (com.veepoo.protocol), which no registry serves: confirms the
 * watch's password. It writes [1, the password's characters, 1 for a big hand or 0], and hands the watch's
 * answer (see PasswordOperater) to the password listener.
 */
package com.veepoo.protocol.operate;

import com.torvolio.bluetooth.BluetoothClient;
import com.torvolio.bluetooth.connect.response.WriteResponse;

import app.watch.ble.codec.OperateCodec;
import app.watch.ble.model.setting.OperateSetting;
import watch.control.base.CallbackMarker;
import watch.control.listener.PasswordListener;

import java.nio.charset.StandardCharsets;

public class PasswordConfirmOperater extends PasswordOperater {
    @Override
    public void handleNotify(BluetoothClient mClient, String mac, WriteResponse response, String operate, boolean enable,
                             OperateSetting setting) {
        byte[] password = operate.getBytes(StandardCharsets.US_ASCII);
        byte[] payload = new byte[password.length + 1];
        System.arraycopy(password, 0, payload, 0, password.length);
        payload[password.length] = (byte) (enable ? 1 : 0);
        handleWrite(OperateCodec.encode("pwd_comfirm_oprate", payload), mClient, mac, response);
    }

    @Override
    public void handleDataResult(byte[] value, CallbackMarker info) {
        ((PasswordListener) info).onPwdDataChange(parseData(value));
    }
}
