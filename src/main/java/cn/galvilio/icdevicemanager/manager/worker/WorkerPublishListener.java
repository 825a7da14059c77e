/*
 * Bridges BleEventBus to ICWorkerManager: init registers it for ICWPublishEvent, and each
 * delivered event is cast and passed to the manager's onWorkerPublish.
 */
package cn.galvilio.icdevicemanager.manager.worker;

import cn.galvilio.icdevicemanager.event.BaseEvent;
import cn.galvilio.icdevicemanager.event.BleEventBus;
import cn.galvilio.icdevicemanager.notify.worker.ICWPublishEvent;

class WorkerPublishListener implements BleEventBus.EventListener {

    final ICWorkerManager manager;

	WorkerPublishListener(ICWorkerManager manager) {
        this.manager = manager;
	}

	@Override
	public void onEvent(BaseEvent event) {
        manager.onWorkerPublish((ICWPublishEvent) event);
	}
}
