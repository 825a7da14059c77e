/*
 * When its timer fires, this callback ends the BLE scale worker's measurement: it clears the
 * worker's timer, sets measureDone, stamps the record and sends it as upload data, then starts a
 * fresh BodyWeightRecord for pendingBodyData.
 */
package cn.galvilio.icdevicemanager.manager.worker.upload;

import cn.galvilio.icdevicemanager.entity.data.BodyWeightRecord;
import cn.galvilio.icdevicemanager.entity.data.WeightData;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.util.TimeoutTask.BleTimeoutCallback;

class RepeatedUploadTask implements BleTimeoutCallback {
    final BleScaleWorker owner;
    final WeightData record;

    RepeatedUploadTask(BleScaleWorker worker, WeightData weightData) {
        this.owner = worker;
        this.record = weightData;
    }

    @Override
    public void run() {
        if (this.owner.timer != null) {
            this.owner.timer.cancel();
            this.owner.timer = null;
        }
        this.owner.measureDone = true;
        // The time is taken when the timer fires, not when the task was made; in whole seconds, so
        // 12,345 ms gives 12.
        this.record.time = System.currentTimeMillis() / 1000l;
        this.owner.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.record);
        this.owner.pendingBodyData = new BodyWeightRecord();
    }
}
