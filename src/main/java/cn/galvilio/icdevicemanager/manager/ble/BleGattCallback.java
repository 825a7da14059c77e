/*
 * Forwards Android GATT callbacks for a BLE handler. Characteristic-changed, characteristic-read,
 * connection-state, RSSI and service-discovery callbacks are each wrapped in a task and posted to
 * the shared TaskRunner. Characteristic writes are handled directly on the callback thread: the
 * result is turned into a write-data upload event on the BleEventBus, and a failed write also logs
 * a warning and refreshes the GATT cache.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;

import cn.galvilio.icdevicemanager.event.BleEventBus;
import cn.galvilio.icdevicemanager.manager.err.ExceptionFactory;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleCharacteristicInfo;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.BleCharacteristicData;
import cn.galvilio.icdevicemanager.common.Logger;
import cn.galvilio.icdevicemanager.util.TaskRunner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Holds the handler so that write results can resolve UUIDs, property flags, the device identifier
 * and the device record through it.
 */
class BleGattCallback extends BluetoothGattCallback {
    final BleHandler manager;
    BleGattCallback(BleHandler manager) {
        this.manager = manager;
    }

    @Override
    public void onCharacteristicChanged(final BluetoothGatt gatt,
                                        final BluetoothGattCharacteristic characteristic) {
        // This and the other forwarding callbacks only capture their arguments in a task; the task
        // classes do the work on the TaskRunner.
        TaskRunner.getInstance().postWork(new GattCharacteristicChangedTask(this,characteristic,gatt));
    }

    @Override
    public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
                                     final int status) {
        TaskRunner.getInstance().postWork(new GattCharacteristicReadTask(this,characteristic,gatt,status));
    }


    @Override
    public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
                                      final int status) {
        // Builds the upload payload from the service UUID and a characteristic record holding its
        // UUID and property flags, all converted by the handler.
        String serviceUuid = manager.uuidToString(characteristic.getService().getUuid());
        BleCharacteristicData uploadInfo = new BleCharacteristicData();
        BleCharacteristicInfo info = new BleCharacteristicInfo();
        info.uuid = manager.uuidToString(characteristic.getUuid());
        info.properties = manager.toPropertyFlags(characteristic.getProperties());
        uploadInfo.characteristic = info;
        uploadInfo.serviceUuid = serviceUuid;
        String identify = manager.getIdentifier(gatt.getDevice());
        // The device record is looked up by the identifier taken from the platform device, and
        // here it only supplies the log tag.
        DeviceInfo deviceInfo = manager.getDevice(identify);
        Exception exception = null;
        if(status != BluetoothGatt.GATT_SUCCESS) {
            Logger.warn(deviceInfo.tag, "write data error:%d", status);
            try {
                // refresh the GATT cache through the hidden API
                Method localMethod = gatt.getClass().getMethod("refresh");
                ((Boolean) localMethod.invoke(gatt)).booleanValue();
            } catch (NoSuchMethodException e) {
                // Reflection failures are only printed, and the write event below is still posted
                // with the GATT exception.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // The raw GATT status becomes both the error code and part of the message; for
            // example, status 5 gives "GATT Exception:5".
            exception = ExceptionFactory.createWithMessage(status, "GATT Exception:" + status);

        } else {
            Logger.info(deviceInfo.tag, "write data success");
        }
        // Posted for both outcomes, so listeners tell success from failure by whether the
        // exception is null.
        BleEventBus.post(ICBleUploadEvent.create(ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeWriteData,manager.getIdentifier(gatt.getDevice()),uploadInfo,exception));
    }

    @Override
    public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
        TaskRunner.getInstance().postWork(new GattConnectionStateTask(this,gatt,status,newState));
    }

    @Override
    public void onReadRemoteRssi(final BluetoothGatt gatt, final int rssi, final int status) {
        TaskRunner.getInstance().postWork(new GattRssiReadTask(this,gatt,status,rssi));
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        TaskRunner.getInstance().postWork(new GattServicesTask(this,gatt,status));
    }
}
