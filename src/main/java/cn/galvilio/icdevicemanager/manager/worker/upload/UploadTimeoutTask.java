/*
 * When its timer fires, this callback clears the BLE scale worker's timer, sets measureDone and
 * sends the captured record as upload data; it changes neither the record's time nor
 * pendingBodyData.
 */
package cn.galvilio.icdevicemanager.manager.worker.upload;

import cn.galvilio.icdevicemanager.entity.data.WeightData;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;
import cn.galvilio.icdevicemanager.util.TimeoutTask.BleTimeoutCallback;

class UploadTimeoutTask implements BleTimeoutCallback {
    final BleScaleWorker owner;
    final WeightData record;

    UploadTimeoutTask(BleScaleWorker worker, WeightData weightData) {
        this.owner = worker;
        this.record = weightData;
    }

    @Override
    public void run() {
        // The timer is cleared before the event is sent.
        if (this.owner.timer != null) {
            this.owner.timer.cancel();
            this.owner.timer = null;
        }
        this.owner.measureDone = true;
        this.owner.sendEvent(ICWUploadEvent.ICWUploadEventType.ICWUploadEventTypeUploadData, this.record);
    }
}
