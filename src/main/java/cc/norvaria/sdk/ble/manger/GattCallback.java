/*
 * Turns one BleGattManager's GATT events into updates of that manager's fields. Discovery stores
 * the characteristic references, and onCharacteristicChanged later compares each notification
 * against them by identity to route it. A disconnection clears the ready state and releases the
 * gatt, while descriptor writes and writes of the name characteristic move the manager's write
 * sequence on through doAfterWriteToChar.
 */
package cc.norvaria.sdk.ble.manger;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import cc.norvaria.sdk.ble.utils.GattUuid;

/**
 * The manager's GATT events: once connected it discovers the services, switches on the notifications, starts the
 * watchdog and sends the serial number, which opens the connect or bond exchange. Each notification goes to its
 * handler by characteristic.
 */
class GattCallback extends BluetoothGattCallback {
    private final BleGattManager manager;

    GattCallback(BleGattManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // Only discovery starts here; everything else waits for onServicesDiscovered.
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            BleGattManager.clearDeviceReady(manager, false);
            // The gatt is released only while the manager still holds one, so a repeated
            // disconnect event does not release it twice.
            if (manager.gatt != null) {
                BleGattManager.releaseGatt(manager);
            }
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        BleGattManager m = manager;
        m.firstServer = gatt.getService(GattUuid.MAIN_SERVICE);
        // On failure or a missing main service, firstServer is left null and the other references
        // keep whatever they held before, with no notifications, watchdog or serial number.
        if (status != BluetoothGatt.GATT_SUCCESS || m.firstServer == null) {
            return;
        }
        m.writing = m.firstServer.getCharacteristic(GattUuid.WRITE);
        m.reading = m.firstServer.getCharacteristic(GattUuid.RESPONSE);
        m.notification = m.firstServer.getCharacteristic(GattUuid.DATA);
        m.controlWriteChar = m.firstServer.getCharacteristic(GattUuid.CONTROL_WRITE);
        m.controlNotifyChar = m.firstServer.getCharacteristic(GattUuid.CONTROL_NOTIFY);
        m.statusCharacteristic = m.firstServer.getCharacteristic(GattUuid.STATUS);
        m.nameService = gatt.getService(GattUuid.NAME_SERVICE);
        // The name and OTA services are optional: when one is absent, its characteristics stay
        // null.
        m.name = m.nameService == null ? null : m.nameService.getCharacteristic(GattUuid.NAME);
        m.otaService = gatt.getService(GattUuid.OTA_SERVICE);
        m.otaChar = m.otaService == null ? null : m.otaService.getCharacteristic(GattUuid.OTA);
        m.command = m.otaService == null ? null : m.otaService.getCharacteristic(GattUuid.COMMAND);
        // These are the five characteristics whose notifications onCharacteristicChanged routes.
        for (BluetoothGattCharacteristic notifying : new BluetoothGattCharacteristic[]{m.reading, m.notification,
                m.controlNotifyChar, m.statusCharacteristic, m.command}) {
            BleGattManager.enableNotification(m, true, gatt, notifying);
        }
        // Notifications are switched on before the serial number is sent, so the device's answer
        // can already be received.
        BleGattManager.startWatchdog(m);
        BleGattManager.sendSerialNumber(m);
        m.setSendSltt();
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // Every descriptor write continues the sequence, whatever its status.
        manager.doAfterWriteToChar();
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Among characteristic writes, only the name write continues the sequence.
        if (characteristic == manager.name) {
            manager.doAfterWriteToChar();
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        // The match is by object identity with the references stored at discovery, so a value from
        // any other characteristic is dropped.
        if (characteristic == manager.reading) {
            BleGattManager.handleResponse(manager, value);
        } else if (characteristic == manager.notification) {
            BleGattManager.handleNotifyData(manager, value);
        } else if (characteristic == manager.controlNotifyChar) {
            BleGattManager.handleControlData(manager, value);
        } else if (characteristic == manager.statusCharacteristic) {
            BleGattManager.dispatchInfo(manager, value);
        } else if (characteristic == manager.command) {
            BleGattManager.handleVersion(manager, value);
        }
    }
}
