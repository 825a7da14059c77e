/*
 * When its timer fires, this callback clears the connect worker's timer, sets measureDone, sends
 * the captured record as upload data and resets pendingBodyData to a new BodyWeightRecord; the
 * record's time is sent unchanged.
 */
package cn.galvilio.icdevicemanager.manager.worker.upload;

import cn.galvilio.icdevicemanager.entity.data.BodyWeightRecord;
import cn.galvilio.icdevicemanager.entity.data.WeightData;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.util.TimeoutTask.BleTimeoutCallback;

class ScaleUploadTask implements BleTimeoutCallback {
    final ConnectWorker owner;
    final WeightData record;

    ScaleUploadTask(ConnectWorker connectWorker, WeightData weightData) {
        this.owner = connectWorker;
        this.record = weightData;
    }

    @Override
    public void run() {
        // The timer is cleared before the event, so anything that checks it during sendEvent finds
        // no pending task.
        if (this.owner.timer != null) {
            this.owner.timer.cancel();
            this.owner.timer = null;
        }
        this.owner.measureDone = true;
        this.owner.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, record);
        this.owner.pendingBodyData = new BodyWeightRecord();
    }
}
