/*
 * Checks that GattEventCallback takes each notification's value at the moment the platform reports
 * it, not when the reposted event runs later. Two changes with different values are reported
 * before the main looper idles, and the GattCallback must receive both values, in order.
 */
package com.alvalin.blecore.gatt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The platform's GATT callbacks, reposted to the connection's handler. */
@RunWith(RobolectricTestRunner.class)
public class GattEventCallbackTest {

    @Test
    public void notificationsInQuickSuccessionEachKeepTheirOwnValue() {
        List<String> values = new ArrayList<>();
        // GattConfig gets the application, null and the callback; only onCharacteristicChanged
        // records anything, as Arrays.toString of the value it is given.
        GattEventCallback callback = new GattEventCallback(new GattConfig(RuntimeEnvironment.getApplication(), null, new GattCallback() {
            public void onStatusChanged(int mtu, int status) { }
            public void onConnected() { }
            public void onDisconnected(int reason) { }
            public void onCharacteristicChanged(UUID service, UUID characteristic, byte[] value) { values.add(Arrays.toString(value)); }
            public void onConnecting() { }
            public void onRssiChanged(int rssi, int status) { }
        }));
        // The characteristic is added to a service so that it belongs to one, whose UUID the
        // callback passes on with its own.
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        service.addCharacteristic(characteristic);

        characteristic.setValue(new byte[] {1});
        callback.onCharacteristicChanged(null, characteristic);
        // The value is overwritten before the first reposted event runs; had the callback read it
        // late, both entries would be [2].
        characteristic.setValue(new byte[] {2});
        callback.onCharacteristicChanged(null, characteristic);
        // Runs both reposted events; nothing reaches values before this line.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[[1], [2]]", values.toString());
    }
}
