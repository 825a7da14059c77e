/*
 * Stands for the watch maker's protocol library (com.veepoo.protocol), which no registry serves: tells the
 * watch about its wearer, [3, sex (1 man, 0 woman), height (cm), weight (kg), age, step target (2 bytes)], and
 * hands the watch's answer, [3, done (1) or not (0)], to the person-info listener.
 */
package com.veepoo.protocol.operate;

import com.torvolio.bluetooth.BluetoothClient;
import com.torvolio.bluetooth.connect.response.WriteResponse;
import com.veepoo.protocol.model.enums.EOprateStauts;
import com.veepoo.protocol.model.enums.ESex;

import app.watch.ble.OperateBase;
import app.watch.ble.codec.OperateCodec;
import app.watch.ble.model.measure.PersonInfoData;
import watch.control.base.CallbackMarker;
import watch.control.listener.PersonInfoListener;

public class PersonInfoOperater extends OperateBase {
    @Override
    public void handleVerify(BluetoothClient mClient, String mac, WriteResponse response, PersonInfoData person) {
        handleWrite(OperateCodec.encode("person_info_oprate", (byte) (person.getSex() == ESex.MAN ? 1 : 0),
                (byte) person.getHeight(), (byte) person.getWeight(), (byte) person.getAge(),
                (byte) (person.getStepAim() >> 8), (byte) person.getStepAim()), mClient, mac, response);
    }

    @Override
    public void handleDataResult(byte[] value, CallbackMarker info) {
        ((PersonInfoListener) info).OnPersoninfoDataChange(value.length > 1 && value[1] == 1
                ? EOprateStauts.SUCCESS : EOprateStauts.FAIL);
    }
}
