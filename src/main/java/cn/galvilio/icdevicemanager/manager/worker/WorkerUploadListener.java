/*
 * Bridges BleEventBus to ICWorkerManager: init registers it for ICWUploadEvent, and each delivered
 * event is cast and passed to the manager's onWorkerUpload.
 */
package cn.galvilio.icdevicemanager.manager.worker;

import cn.galvilio.icdevicemanager.event.BaseEvent;
import cn.galvilio.icdevicemanager.event.BleEventBus;
import cn.galvilio.icdevicemanager.notify.worker.ICWUploadEvent;

class WorkerUploadListener implements BleEventBus.EventListener {

    final ICWorkerManager manager;

	WorkerUploadListener(ICWorkerManager manager) {
        this.manager = manager;
	}

	@Override
	public void onEvent(BaseEvent event) {
        manager.onWorkerUpload((ICWUploadEvent) event);
	}
}
