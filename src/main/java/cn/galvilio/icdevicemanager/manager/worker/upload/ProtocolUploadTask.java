/*
 * When its timeout fires, this callback clears the broadcast worker's timeout task, sets the
 * worker's uploading flag, sends the captured record as upload data and gives the worker a fresh
 * BodyWeightRecord for splitData.
 */
package cn.galvilio.icdevicemanager.manager.worker.upload;

import cn.galvilio.icdevicemanager.entity.data.BodyWeightRecord;
import cn.galvilio.icdevicemanager.entity.data.WeightData;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.util.TimeoutTask.BleTimeoutCallback;

class ProtocolUploadTask implements BleTimeoutCallback {
    final BroadcastScaleWorker owner;
    final WeightData record;

    ProtocolUploadTask(BroadcastScaleWorker worker, WeightData weightData) {
        this.owner = worker;
        this.record = weightData;
    }

    @Override
    public void run() {
        // The task is dropped before the upload event is sent, so the worker sees no live timeout
        // during that event.
        if (this.owner.timeoutTask != null) {
            this.owner.timeoutTask.cancel();
            this.owner.timeoutTask = null;
        }
        this.owner.uploading = true;
        this.owner.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.record);
        // The record for the next measurement is reset only after the event has gone out.
        this.owner.splitData = new BodyWeightRecord();
    }
}
