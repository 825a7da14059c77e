/*
 * Opens a GATT connection without auto-connect and routes its callbacks to the handler's shared
 * gattCallback. It stores the returned handle in the device record, where the timeout tasks later
 * look for it.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

import cn.galvilio.icdevicemanager.common.ConfigManager;
import cn.galvilio.icdevicemanager.util.TaskRunner.Task;

class ConnectGattTask implements Task {
    final BleHandler manager;
    final BluetoothDevice device;
    final DeviceInfo deviceInfo;
    ConnectGattTask(BleHandler manager,final BluetoothDevice device,final DeviceInfo deviceInfo) {
        this.manager = manager;
        this.device = device;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public void run() {
        BluetoothGatt gatt = device.connectGatt(ConfigManager.getInstance().getContext(),false,manager.gattCallback);
        deviceInfo.gatt = gatt;
    }
}
