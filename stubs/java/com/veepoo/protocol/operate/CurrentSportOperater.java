/*
 * Stands for the watch maker's protocol library (com.veepoo.protocol), which no registry serves: reads the
 * day's steps. It writes [4]; the watch answers [4, steps, distance in metres, kilocalories x 10], each 4 bytes
 * big-endian, which go to the sport listener as steps, km and kcal.
 */
package com.veepoo.protocol.operate;

import com.torvolio.bluetooth.BluetoothClient;
import com.torvolio.bluetooth.connect.response.WriteResponse;

import app.measure.SportData;
import app.watch.ble.OperateBase;
import app.watch.ble.codec.OperateCodec;
import watch.control.base.CallbackMarker;
import watch.control.listener.SportListener;

import java.nio.ByteBuffer;

public class CurrentSportOperater extends OperateBase {
    @Override
    public void handleStart(BluetoothClient mClient, String mac, WriteResponse response) {
        handleWrite(OperateCodec.encode("read_current_sport_oprate"), mClient, mac, response);
    }

    @Override
    public void handleDataResult(byte[] value, CallbackMarker info) {
        ByteBuffer frame = ByteBuffer.wrap(value, 1, 12);
        SportData sport = new SportData();
        sport.setStep(frame.getInt());
        sport.setDis(frame.getInt() / 1000.0);
        sport.setKcal(frame.getInt() / 10.0);
        ((SportListener) info).onSportDataChange(sport);
    }
}
