package cc.norvaria.sdk.ble.manger;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import cc.norvaria.sdk.ble.utils.BlePacket;

/**
 * Writes one packet of the send queue, on the manager's BLE thread. Packets go to the write characteristic and
 * wait for the device's answer; descriptors and the name are done once Android has written them.
 */
class WriteTask implements Runnable {
    private final BleGattManager manager;
    private final BlePacket packet;

    WriteTask(BleGattManager manager, BlePacket packet) {
        this.manager = manager;
        this.packet = packet;
    }

    @Override
    public void run() {
        BluetoothGatt gatt = manager.gatt;
        BluetoothGattCharacteristic characteristic = packet.type == 7 ? manager.name : manager.writing;
        if (gatt == null || packet.type != 5 && characteristic == null) {
            BleGattManager.clearSending(manager, false);
            return;
        }
        manager.sendMsg = packet;
        boolean written;
        if (packet.type == 5) {
            written = gatt.writeDescriptor(packet.descriptor);
        } else {
            characteristic.setValue(packet.data);
            written = gatt.writeCharacteristic(characteristic);
        }
        if (!written) {
            manager.doAfterWriteToChar();
        }
    }
}
