/*
 * Stands for the watch maker's protocol library (com.veepoo.protocol), which no registry serves: reads the
 * nights of sleep that the watch keeps, one day after the other. For a day it writes [0x10, day (0 today,
 * 1 yesterday, ...)]; the watch answers each night of that day with [0x10, day, index, nights, fell asleep and
 * woke up (year - 2000, month, day, hour, minute each), deep and light sleep (minutes, 2 bytes each), quality,
 * times awake], or once with [0x10, day, 0, 0] when it has none.
 */
package com.veepoo.protocol.operate;

import com.torvolio.bluetooth.BluetoothClient;
import com.torvolio.bluetooth.connect.response.WriteResponse;

import app.measure.SleepData;
import app.measure.TimeData;
import app.watch.ble.OperateBase;
import app.watch.ble.codec.OperateCodec;
import app.watch.ble.model.setting.SleepQuery;
import watch.control.listener.SleepListener;

public class SleepOperater extends OperateBase {
    private BluetoothClient client;
    private String mac;
    private WriteResponse response;
    private int firstDay;
    private int lastDay;
    private int day;

    public void readSleepData(BluetoothClient mClient, String mac, WriteResponse response, SleepQuery query) {
        this.client = mClient;
        this.mac = mac;
        this.response = response;
        firstDay = day = query.getDay();
        lastDay = query.getLastDay();
        handleWrite(OperateCodec.encode("read_battery_sleep", (byte) day), client, mac, response);
    }

    public void handleData(byte[] value, SleepListener listener) {
        int index = value[2];
        int nights = value[3];
        if (nights > 0) {
            listener.onSleepDataChange(night(value));
        }
        if (index + 1 < nights) {
            return;
        }
        listener.onSleepProgress((day - firstDay + 1f) / (lastDay - firstDay + 1));
        if (day < lastDay) {
            day++;
            handleWrite(OperateCodec.encode("read_battery_sleep", (byte) day), client, mac, response);
        } else {
            listener.onReadSleepComplete();
        }
    }

    private static SleepData night(byte[] value) {
        TimeData down = time(value, 4);
        TimeData up = time(value, 9);
        int deep = (value[14] & 0xFF) << 8 | value[15] & 0xFF;
        int light = (value[16] & 0xFF) << 8 | value[17] & 0xFF;
        int all = (int) ((up.toDate().getTime() - down.toDate().getTime()) / 60000);
        return new SleepData(0, value[18], value[19], deep, light, all, "", down, up);
    }

    private static TimeData time(byte[] value, int at) {
        return new TimeData(2000 + value[at], value[at + 1], value[at + 2], value[at + 3], value[at + 4]);
    }
}
