package devicepeer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Stand-in for a Bluetooth LE measuring device, which can't be had here: a peer on Robolectric's Bluetooth
 * shadows. Switched on, it advertises its name to the phone's LE scans (BluetoothLeScanner and the older
 * startLeScan) and accepts the phone's GATT connections; the phone discovers its services, and the peer hears
 * the phone's writes and answers with notifications, as the device's subclass says.
 */
public abstract class BlePeripheral {
    static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final long ADVERTISING_INTERVAL_MS = 100;

    private final String name;
    private final String mac;
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final Handler air = new Handler(Looper.getMainLooper());
    private BluetoothAdapter phoneAdapter;
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;

    protected BlePeripheral(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    /** What the phone wrote to one of the device's characteristics. */
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
    }

    /** The phone switched on the notifications of one of the device's characteristics. */
    protected void onNotificationsEnabled(BluetoothGattCharacteristic characteristic) {
    }

    protected BluetoothGattService addService(String uuid) {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        services.add(service);
        return service;
    }

    /** Adds a characteristic; one that notifies gets the descriptor that switches its notifications. */
    protected static BluetoothGattCharacteristic addCharacteristic(BluetoothGattService service, String uuid, int properties) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.fromString(uuid), properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
            characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CHARACTERISTIC_CONFIG,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        service.addCharacteristic(characteristic);
        return characteristic;
    }

    /** Switches the phone's Bluetooth on, and this device: it advertises and accepts connections. */
    public void switchOn() {
        phoneAdapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(phoneAdapter).setEnabled(true);
        device = phoneAdapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        shadowOf(phoneAdapter.getBluetoothLeScanner())
                .addScanResult(new ScanResult(device, null, -60, SystemClock.elapsedRealtimeNanos()));
        air.post(advertise);
    }

    /** Sends a notification of the characteristic to the connected phone. */
    protected void notify(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (gatt != null && shadowOf(gatt).isConnected()) {
            characteristic.setValue(value);
            phone.onCharacteristicChanged(gatt, characteristic, value);
        }
    }

    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
            byte[] record = new byte[nameBytes.length + 2];
            record[0] = (byte) (nameBytes.length + 1);
            record[1] = 0x09; // complete local name
            System.arraycopy(nameBytes, 0, record, 2, nameBytes.length);
            for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(phoneAdapter).getLeScanCallbacks())) {
                scan.onLeScan(device, -60, record);
            }
            air.postDelayed(this, ADVERTISING_INTERVAL_MS);
        }
    };

    private void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        for (BluetoothGattService service : services) {
            shadow.addDiscoverableService(service);
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                shadow.allowCharacteristicNotification(characteristic);
            }
        }
        gatt = newGatt;
        phone = shadow.getGattCallback();
        shadow.setGattCallback(new Link(phone));
        air.post(() -> shadow.notifyConnection(mac));
    }

    /**
     * Passes every GATT event on to the phone, and lets the device hear what the phone wrote. Discovered services
     * are reported a moment after the phone's discoverServices(), as Android does, not within it.
     */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback phone;

        Link(BluetoothGattCallback phone) {
            this.phone = phone;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            phone.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            air.post(() -> phone.onServicesDiscovered(gatt, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            phone.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value,
                                         int status) {
            phone.onCharacteristicRead(gatt, characteristic, value, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue().clone();
            phone.onCharacteristicWrite(gatt, characteristic, status);
            air.post(() -> onWrite(characteristic, value));
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            phone.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status, byte[] value) {
            phone.onDescriptorRead(gatt, descriptor, status, value);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            boolean enabled = CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid())
                    && Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            phone.onDescriptorWrite(gatt, descriptor, status);
            if (enabled) {
                air.post(() -> onNotificationsEnabled(descriptor.getCharacteristic()));
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            phone.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            phone.onReadRemoteRssi(gatt, rssi, status);
        }
    }
}
