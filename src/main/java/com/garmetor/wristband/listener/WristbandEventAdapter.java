/*
 * Implements every WristbandEventListener callback with an empty body. A caller can subclass it
 * and override only the events it needs, and calls for all other events do nothing.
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

public class WristbandEventAdapter implements WristbandEventListener {

    @Override
    public void onCameraTakePhoto() {

    }

    /**
     * Overrides need no super call, since this body and every other one here is empty.
     */
    @Override
    public void onCommandSend(boolean isBurst, int commandId) {

    }

    @Override
    public void onResponseWristbandVersion(WearStatus responseWear) {

    }

    @Override
    public void onUserUnBind(boolean success) {

    }

    @Override
    public void onResponseWristbandConfig(WristbandConfig config) {

    }

    @Override
    public void onSyncDataStart(int dataType) {

    }

    @Override
    public void onSyncDataEnd(boolean hasMoreData) {

    }

    /**
     * Records read by DeviceCommandManager.syncData arrive through this and the other onSyncData
     * methods, so a listener that leaves one of them as is ignores that kind of record.
     */
    @Override
    public void onSyncDataResult(List<SyncDataRecord> rawDataList) {

    }

    @Override
    public void onSyncDataTodayTotalData(SyncStartEvent totalData) {

    }

    @Override
    public void onSyncDataSleepTotalData(List<DataBlock> dataBlocks) {

    }

    @Override
    public void onSyncDataEcgResult(List<DataRecord> dataBlocks) {

    }

    @Override
    public void onResponseEnterOTA(boolean success, int vendor) {

    }

    @Override
    public void onOpenHealthyRealTimeData(int dataType, boolean success) {

    }

    /**
     * Receives the values of a measurement opened with
     * DeviceCommandManager.openHealthyRealTimeData; the open and close events for it arrive in the
     * methods beside this one.
     */
    @Override
    public void onResultHealthyRealTimeData(int dataType, int min, int primary, int secondary, int progress) {

    }

    @Override
    public void onCloseHealthyRealTimeData(int dataType) {

    }

    @Override
    public void onResultEcgRealTimeData(byte[] payload) {

    }

    @Override
    public void onFindPhone() {

    }

    @Override
    public void onHungUpPhone() {

    }

    @Override
    public void onResponseNotificationConfig(FourByteConfig config) {

    }

    @Override
    public void onOpenGSensor(boolean success) {

    }

    @Override
    public void onResultGSensor(byte[] payload) {

    }

    @Override
    public void onCloseGSensor() {

    }

    @Override
    public void onResponseAlarmList(List<AlarmItem> alarmItems) {

    }

    /**
     * Left empty like the rest, so battery reports are dropped unless a subclass overrides this.
     */
    @Override
    public void onResponseBattery(int power, int powerState) {

    }
}
