package com.torvolio.temp.connector.cache.callback;

import com.torvolio.temp.connector.bean.TempRecord;

import java.util.List;

/**
 * What BleConnector reads from a connected patch, as it arrives; onComplete once the cache is read.
 */
public abstract class DeviceInfoCallback {
    public abstract void onSerial(String serial);

    public abstract void onComplete();

    public abstract void onRecords(List<TempRecord> records);

    public abstract void onHardVersion(String hardVersion);

    public abstract void onCurrentTemp(float temp);

    public abstract void onCharge(boolean charging);

    public abstract void onBattery(Integer battery);
}
