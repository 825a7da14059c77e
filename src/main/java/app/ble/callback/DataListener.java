/*
 * Callbacks that deliver one scale's readings: the live weight while it settles, the final
 * ScaleData, the stored measurements fetched after connecting, and the battery level.
 */
package app.ble.callback;

import app.ble.api.BleDevice;
import app.ble.api.ScaleData;
import app.ble.api.ScaleStoreData;

import java.util.List;

/**
 * 测量数据监听：实时体重、稳定后的测量结果、秤中存储的数据和电量
 */
public interface DataListener {
    /** kg */
    void onGetUnsteadyWeight(BleDevice bleDevice, double weight);

    void onGetScaleData(BleDevice bleDevice, ScaleData data);

    void onGetStoredScale(BleDevice bleDevice, List<ScaleStoreData> storedDataList);

    /** % */
    void onGetElectric(BleDevice bleDevice, int electric);
}
