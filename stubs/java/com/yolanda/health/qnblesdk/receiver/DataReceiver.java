/*
 * Replacement for the QN scale SDK's public part (com.yolanda.health.qnblesdk), which no registry serves:
 * the members this project calls. Its constants, and the receivers that turn the local broadcasts of the
 * SDK's scan and scale services into the calls of the app's listeners.
 */
package com.yolanda.health.qnblesdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.ble.api.BleDevice;
import app.ble.api.QnUser;
import app.ble.api.ScaleData;
import app.ble.api.ScaleStoreData;
import app.ble.callback.DataListener;

import com.dravanex.scale.model.ScaleMeasurement;

import java.util.ArrayList;
import java.util.List;

/** The scale service's data broadcasts (com.dravanex.scale.constant.*) to the DataListener. */
public class DataReceiver extends BroadcastReceiver {
    private final DataListener listener;
    private BleDevice device;
    private QnUser user;

    public DataReceiver(BleDevice device, QnUser user, DataListener listener) {
        this.device = device;
        this.user = user;
        this.listener = listener;
    }

    public void setDevice(BleDevice device) {
        this.device = device;
    }

    /** The user being measured. */
    public void setUser(QnUser user) {
        this.user = user;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onReceive(Context context, Intent intent) {
        switch (String.valueOf(intent.getAction())) {
            case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT":
                listener.onGetUnsteadyWeight(device, intent.getDoubleExtra("com.dravanex.scale.constant.EXTRA_REAL_TIME_WEIGHT", 0));
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA":
                listener.onGetScaleData(device, new ScaleData(
                        (ScaleMeasurement) intent.getSerializableExtra("com.dravanex.scale.constant.EXTRA_SCALE_DATA")));
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA":
                List<ScaleStoreData> stored = new ArrayList<>();
                for (ScaleMeasurement measurement : (List<ScaleMeasurement>) intent.getSerializableExtra(
                        "com.dravanex.scale.constant.EXTRA_STORE_DATA")) {
                    stored.add(new ScaleStoreData(measurement));
                }
                listener.onGetStoredScale(device, stored);
                break;
            case "com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA":
                listener.onGetElectric(device, intent.getIntExtra("com.dravanex.scale.constant.EXTRA_BATTERY_DATA", 0));
                break;
            default:
                break;
        }
    }
}
