/*
 * Bridges BleEventBus to ICWorkerManager: init registers it for ICBleUploadEvent, and each
 * delivered event is cast and passed to the manager's onBleUpload.
 */
package cn.galvilio.icdevicemanager.manager.worker;

import cn.galvilio.icdevicemanager.event.BaseEvent;
import cn.galvilio.icdevicemanager.event.BleEventBus;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;

class BleUploadListener implements BleEventBus.EventListener {

    final ICWorkerManager manager;

	BleUploadListener(ICWorkerManager manager) {
        this.manager = manager;
	}

	@Override
	public void onEvent(BaseEvent event) {
        manager.onBleUpload((ICBleUploadEvent) event);
	}
}
