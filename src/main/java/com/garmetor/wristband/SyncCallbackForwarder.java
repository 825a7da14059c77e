/*
 * Relays SyncSession's progress and results to a WristbandManager. Start and end are posted as
 * handler messages 16 and 17, with the count in arg1 and the success flag boxed in obj, so
 * listeners hear them on the main looper. The four result callbacks call the manager's notify
 * methods directly, on whichever thread SyncSession reports from.
 */
package com.garmetor.wristband;

import com.garmetor.wristband.entity.DataBlock;
import com.garmetor.wristband.entity.DataRecord;
import com.garmetor.wristband.entity.SyncDataRecord;
import com.garmetor.wristband.entity.SyncStartEvent;

import java.util.List;

class SyncCallbackForwarder implements SyncSession.SyncCallback {
    final WristbandManager owner;

    SyncCallbackForwarder(WristbandManager wristbandManager) {
        this.owner = wristbandManager;
    }

    @Override
    public void onSyncDataStart(int i) {
        this.owner.postMessage(16, null, i, -1, 0L);
    }

    @Override
    public void onSyncDataEnd(boolean success) {
        this.owner.postMessage(17, Boolean.valueOf(success), -1, -1, 0L);
    }

    @Override
    public void onSportDataResult(SyncStartEvent syncStartEvent) {
        this.owner.notifyTodayTotalData(syncStartEvent);
    }

    @Override
    public void onSleepDataResult(List<DataBlock> list) {
        this.owner.notifySleepTotalData(list);
    }

    @Override
    public void onSyncDataResult(List<SyncDataRecord> list) {
        this.owner.notifySyncDataResult(list);
    }

    @Override
    public void onRecordsResult(List<DataRecord> list) {
        this.owner.notifyEcgResult(list);
    }
}
