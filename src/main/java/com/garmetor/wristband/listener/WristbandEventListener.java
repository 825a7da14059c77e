/*
 * Declares the events a wristband reports to the app. These are command sends; config, version,
 * battery and alarm replies; stored-data sync; real-time health, ECG and G-sensor streams; and
 * phone or camera requests. Listeners are registered through DeviceCommandManager.addListener, and
 * WristbandEventAdapter gives empty defaults for all of them.
 */
package com.garmetor.wristband.listener;

import com.garmetor.wristband.entity.AlarmItem;
import com.garmetor.wristband.entity.DataBlock;
import com.garmetor.wristband.entity.DataRecord;
import com.garmetor.wristband.entity.WristbandConfig;
import com.garmetor.wristband.entity.SyncDataRecord;
import com.garmetor.wristband.entity.SyncStartEvent;
import com.garmetor.wristband.entity.WearStatus;
import com.garmetor.wristband.config.FourByteConfig;

import java.util.List;

public interface WristbandEventListener {

    void onCameraTakePhoto();

    void onCommandSend(boolean isBurst, int commandId);

    void onResponseWristbandVersion(WearStatus responseWear);

    void onUserUnBind(boolean success);

    void onResponseWristbandConfig(WristbandConfig config);

    void onSyncDataStart(int dataType);

    void onSyncDataEnd(boolean hasMoreData);

    void onSyncDataResult(List<SyncDataRecord> rawDataList);

    void onSyncDataTodayTotalData(SyncStartEvent totalData);

    void onSyncDataSleepTotalData(List<DataBlock> dataBlocks);

    void onSyncDataEcgResult(List<DataRecord> dataBlocks);

    void onResponseEnterOTA(boolean success, int vendor);

    void onOpenHealthyRealTimeData(int dataType, boolean success);

    /**
     * Delivers the values of measurements started through
     * DeviceCommandManager.openHealthyRealTimeData.
     */
    void onResultHealthyRealTimeData(int dataType, int min, int primary, int secondary, int progress);

    void onCloseHealthyRealTimeData(int dataType);

    void onResultEcgRealTimeData(byte[] payload);

    void onFindPhone();

    void onHungUpPhone();

    /**
     * The notification settings arrive as a FourByteConfig, whose constructor ensures the payload
     * is four bytes long.
     */
    void onResponseNotificationConfig(FourByteConfig config);

    void onOpenGSensor(boolean success);

    void onResultGSensor(byte[] payload);

    void onCloseGSensor();

    void onResponseAlarmList(List<AlarmItem> alarmItems);

    void onResponseBattery(int power, int powerState);
}
