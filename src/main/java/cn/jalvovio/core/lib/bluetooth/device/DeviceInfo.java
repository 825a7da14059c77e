/*
 * Runs one device's Bluetooth LE session for an adapter subclass. scanBluetooth collects nearby
 * devices in mScanDeviceLists and reports them through a main-thread timeout, connectDevice opens
 * GATT through MMBluetooth with the inner GattCallback, and the protected helpers issue reads,
 * writes and notification requests. GattCallback forwards link events to the MMBleGattCallback
 * held in mGattCallback and sends each received value through onNotification, which renders it as
 * hex for the adapter's parse. The helpers and onNotification share mIDeviceCallback, so a reading
 * reaches whichever callback the latest helper call stored; closeBluetoothGatt clears
 * mGattCallback so later link events are dropped.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.PersonBean;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import java.util.HashMap;

/**
 * Base of every device adapter. It scans for the device by name, connects to it by MAC over GATT, and runs
 * the adapters' reads, writes and notifications by UUID. Each notification and read value goes to parse(4,
 * hex), hex being the bytes as upper-case pairs separated by single spaces ("FF FF 49"), and a non-empty
 * result goes on to the IDeviceCallback last given to a helper. Adapters whose vendor SDK connects by itself
 * override connectDevice and scanBluetooth.
 */
public abstract class DeviceInfo {
    /**
     * Simple name of the concrete adapter class, so log lines name the adapter rather than this
     * base class.
     */
    protected String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected MMBluetooth mmBluetooth;
    protected IDeviceCallback mIDeviceCallback;
    /**
     * Devices found by the current scan, keyed by "name:mac"; each value maps "device", "name" and
     * "mac". It is cleared at the start of each scan and handed whole to the scan callback.
     */
    public final HashMap<String, HashMap<String, Object>> mScanDeviceLists = new HashMap<>();
    protected String deviceName = "";
    protected String deviceMac = "";
    protected PersonBean personBean = new PersonBean();

    /**
     * Main-thread handler that runs the scan timeout, so the final scan report arrives on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MMBleGattCallback mGattCallback;
    private ScanCallback leScanCallback;
    private Runnable scanTimeout;

    public DeviceInfo(Context context, MMBluetooth bluetooth) {
        mContext = context;
        // A null MMBluetooth is replaced by a new one for this context, so mmBluetooth is never
        // null afterwards.
        mmBluetooth = bluetooth != null ? bluetooth : new MMBluetooth(context);
    }

    /**
     * Turns a received value into a reading JSON; onNotification calls it with operationType 4 and
     * the value as spaced upper-case hex, and treats a null or empty result as nothing to report.
     */
    public abstract String parse(int operationType, String data);

    public abstract void writeDataToCharacteristic(IDeviceCallback deviceCallback, byte[] bytes);

    public abstract void writeDataToDescriptor(IDeviceCallback deviceCallback, byte[] bytes);

    public abstract void enableNotificationOfCharacteristic(IDeviceCallback deviceCallback);

    public abstract void enableNotificationOfDescriptor(IDeviceCallback deviceCallback);

    public abstract void readDataFromCharacteristic(IDeviceCallback deviceCallback);

    public abstract void readDataFromDescriptor(IDeviceCallback deviceCallback);

    /** The device's services are ready: the adapter starts its exchange with the device here. */
    public abstract void onServicesDiscovered(IDeviceCallback deviceCallback);

    public void setDeviceName(String name) {
        deviceName = name;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceMac(String mac) {
        deviceMac = mac;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDevice(String name, String mac) {
        setDeviceName(name);
        setDeviceMac(mac);
    }

    public void setPersonBean(PersonBean person) {
        personBean = person;
    }

    /**
     * Scans for devices whose name contains this adapter's device name; scanCallback gets the list at each
     * new device and once more when the scan ends after scanTime ms.
     */
    public void scanBluetooth(final IScanCallback scanCallback, long scanTime) {
        // Stops any earlier scan and cancels its pending timeout first, so each adapter has only
        // one scan and one timeout live.
        stopScanBluetooth();
        mScanDeviceLists.clear();
        leScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BluetoothDevice device = result.getDevice();
                String name = device.getName();
                String key = name + ":" + device.getAddress();
                // Devices without a name are skipped, and the key check reports each name and MAC
                // pair once: a device advertising five times triggers one callback.
                if (name != null && name.contains(deviceName) && !mScanDeviceLists.containsKey(key)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("device", device);
                    map.put("name", name);
                    map.put("mac", device.getAddress());
                    mScanDeviceLists.put(key, map);
                    scanCallback.onScanResult(mScanDeviceLists);
                }
            }
        };
        scanTimeout = () -> {
            stopScanBluetooth();
            scanCallback.onScanResult(mScanDeviceLists);
        };
        // The timeout is posted before the scanner is fetched, so even with no scanner
        // (getBluetoothLeScanner returns null while Bluetooth is off) the callback still gets the
        // list, then empty, after scanTime ms.
        handler.postDelayed(scanTimeout, scanTime);
        BluetoothLeScanner scanner = mmBluetooth.getBluetoothAdapter().getBluetoothLeScanner();
        if (scanner != null) {
            scanner.startScan(leScanCallback);
        }
    }

    public void stopScanBluetooth() {
        handler.removeCallbacks(scanTimeout);
        BluetoothLeScanner scanner = mmBluetooth.getBluetoothAdapter().getBluetoothLeScanner();
        if (leScanCallback != null && scanner != null) {
            scanner.stopScan(leScanCallback);
        }
        // Clearing the callback makes a second stop skip stopScan.
        leScanCallback = null;
    }

    /** Connects by GATT to the device's MAC (set with setDevice); gattCallback follows the link. */
    public void connectDevice(MMBleGattCallback gattCallback, IScanCallback scanCallback, Activity activity, View view) {
        // Stored for GattCallback, which reads it at every event; scanCallback, activity and view
        // are not used here and serve adapters that override this method.
        mGattCallback = gattCallback;
        BleLog.i(TAG, "connect " + deviceName + " " + deviceMac);
        mmBluetooth.connect(deviceMac, new GattCallback());
    }

    public void closeBluetoothGatt() {
        stopScanBluetooth();
        // After this, link events still arriving from the closed GATT find no callback and are
        // dropped.
        mGattCallback = null;
        mmBluetooth.close();
    }

    protected void enableNotificationOfCharacteristic(IDeviceCallback callback, String serviceUuid, String characteristicUuid) {
        // Each helper stores its callback before acting, so the reading it causes, and every later
        // notification, goes to the most recent caller.
        mIDeviceCallback = callback;
        // Notifications are switched on through the standard client characteristic configuration
        // descriptor.
        mmBluetooth.enableNotification(serviceUuid, characteristicUuid, MMBluetooth.CLIENT_CHARACTERISTIC_CONFIG);
    }

    protected void enableNotificationOfDescriptor(IDeviceCallback callback, String serviceUuid, String characteristicUuid,
                                                  String descriptorUuid) {
        mIDeviceCallback = callback;
        // An empty descriptor UUID skips the request, though the callback is still replaced.
        if (!descriptorUuid.isEmpty()) {
            mmBluetooth.enableNotification(serviceUuid, characteristicUuid, descriptorUuid);
        }
    }

    protected void readDataFromCharacteristic(IDeviceCallback callback, String serviceUuid, String characteristicUuid) {
        mIDeviceCallback = callback;
        mmBluetooth.read(serviceUuid, characteristicUuid);
    }

    protected void readDataFromDescriptor(IDeviceCallback callback, String serviceUuid, String characteristicUuid,
                                          String descriptorUuid) {
        mIDeviceCallback = callback;
        if (!descriptorUuid.isEmpty()) {
            mmBluetooth.readDescriptor(serviceUuid, characteristicUuid, descriptorUuid);
        }
    }

    protected void writeDataToCharacteristic(IDeviceCallback callback, String serviceUuid, String characteristicUuid,
                                             byte[] bytes) {
        mIDeviceCallback = callback;
        mmBluetooth.write(serviceUuid, characteristicUuid, bytes);
    }

    protected void writeDataToDescriptor(IDeviceCallback callback, String serviceUuid, String characteristicUuid,
                                         String descriptorUuid, byte[] bytes) {
        mIDeviceCallback = callback;
        if (!descriptorUuid.isEmpty()) {
            mmBluetooth.writeDescriptor(serviceUuid, characteristicUuid, descriptorUuid, bytes);
        }
    }

    private void onNotification(byte[] value) {
        StringBuilder hex = new StringBuilder();
        for (byte b : value) {
            // The separator goes only between bytes, and %02X prints a negative byte as its
            // unsigned value, so {0x0A, (byte) 0xFF} becomes "0A FF".
            hex.append(hex.length() == 0 ? "" : " ").append(String.format("%02X", b));
        }
        String json = parse(4, hex.toString());
        // The result is passed on with code 0 and flag true; when no callback has been stored yet,
        // the reading is dropped.
        if (json != null && !json.isEmpty() && mIDeviceCallback != null) {
            mIDeviceCallback.onParseCallback(0, json, true);
        }
    }

    private class GattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Read once, so the null check and the call use the same callback value.
            MMBleGattCallback callback = mGattCallback;
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                if (callback != null) {
                    callback.onConnectSuccess(gatt, newState);
                }
                // Service discovery starts only after the link is reported; its result arrives in
                // onServicesDiscovered below.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                // The GATT is closed before the callback hears of the failure.
                mmBluetooth.close();
                if (callback != null) {
                    callback.onConnectFailure(null);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            MMBleGattCallback callback = mGattCallback;
            if (callback == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Success is reported with status 3 rather than the GATT status; DeviceConnection
                // treats any nonzero status as ready and 0 as failure.
                callback.onServicesDiscovered(gatt, 3);
            } else {
                callback.onConnectFailure(null);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onNotification(characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            onNotification(value);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Each completed read or write is reported to MMBluetooth first, whatever its status.
            mmBluetooth.operationDone();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // A successful read is parsed exactly like a notification; a failed read produces
                // no reading.
                onNotification(characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mmBluetooth.operationDone();
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mmBluetooth.operationDone();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onNotification(descriptor.getValue());
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mmBluetooth.operationDone();
        }
    }
}
