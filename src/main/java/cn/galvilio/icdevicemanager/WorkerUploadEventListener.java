/*
 * Forwards events from the event bus to the device manager by handing each one to onWorkerUpload
 * as a worker upload event.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.event.BaseEvent;
import cn.galvilio.icdevicemanager.event.BleEventBus.EventListener;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

class WorkerUploadEventListener implements EventListener {

    final DeviceManager manager;

    WorkerUploadEventListener(DeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEvent(BaseEvent event) {
        // The cast fails with ClassCastException for any event that is not an ICWUploadEvent.
        manager.onWorkerUpload((ICWUploadEvent)event);
    }
}
