package cn.galvilio.icdevicemanager.manager.worker.upload;

import cn.galvilio.icdevicemanager.entity.data.WeightData;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.util.TimeoutTask.BleTimeoutCallback;

/** Fires when ScaleUploadWorker's wait for an impedance ends: it posts the stable weight without composition. */
class DelayedUploadTask implements BleTimeoutCallback {
    final ScaleUploadWorker owner;
    final WeightData record;

    DelayedUploadTask(ScaleUploadWorker worker, WeightData weightData) {
        this.owner = worker;
        this.record = weightData;
    }

    @Override
    public void run() {
        owner.cancelDelayedUpload();
        owner.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, record);
    }
}
