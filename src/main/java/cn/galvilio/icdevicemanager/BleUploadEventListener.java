/*
 * Forwards events from the BLE event bus to the device manager by handing each one to onBleUpload
 * as a BLE upload event.
 */
package cn.galvilio.icdevicemanager;

import cn.galvilio.icdevicemanager.event.BaseEvent;
import cn.galvilio.icdevicemanager.event.BleEventBus.EventListener;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;

class BleUploadEventListener implements EventListener {

    final DeviceManager manager;

    BleUploadEventListener(DeviceManager manager) {
        this.manager = manager;
    }

    @Override
    public void onEvent(BaseEvent event) {
        // The cast fails with ClassCastException for any event that is not an ICBleUploadEvent.
        manager.onBleUpload((ICBleUploadEvent)event);
    }
}
