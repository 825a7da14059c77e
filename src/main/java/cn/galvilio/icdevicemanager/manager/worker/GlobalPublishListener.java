/*
 * Bridges BleEventBus to ICWorkerManager: init registers it for ICGPublishEvent, and each
 * delivered event is cast and passed to the manager's onGlobalPublish.
 */
package cn.galvilio.icdevicemanager.manager.worker;

import cn.galvilio.icdevicemanager.event.BaseEvent;
import cn.galvilio.icdevicemanager.event.BleEventBus;
import cn.galvilio.icdevicemanager.notify.global.ICGPublishEvent;

class GlobalPublishListener implements BleEventBus.EventListener {

    final ICWorkerManager manager;

	GlobalPublishListener(ICWorkerManager manager) {
        this.manager = manager;
	}

	@Override
	public void onEvent(BaseEvent event) {
        manager.onGlobalPublish((ICGPublishEvent) event);
	}
}
