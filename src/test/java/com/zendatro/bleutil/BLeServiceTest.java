/*
 * Binds BLeService, initializes it, and connects to a simulated serial bridge. It then reads the
 * name characteristic, enables notifications on the receive characteristic, writes "hello" to the
 * send characteristic, reads RSSI and disconnects. Each callback appends to heard, which is
 * compared in order at the end.
 */
package com.zendatro.bleutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.zendatro.bleutil.intf.ConnectLeDeviceStateCallback;

import devicepeer.SerialBridgeDevice;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BLeServiceTest {
    private static final String MAC = "C0:11:22:33:44:28";

    @Test
    public void boundServiceConnectsReadsWritesHearsNotificationsAndReadsRssi() {
        new SerialBridgeDevice("Bridge-1", MAC).switchOn();
        Context context = RuntimeEnvironment.getApplication();
        // An array so that the anonymous ServiceConnection can store the service.
        BLeService[] bound = new BLeService[1];
        context.bindService(new Intent(context, BLeService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound[0] = ((BLeService.LocalBinder) binder).getService();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Idling runs the bind, so bound[0] is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        BLeService service = bound[0];
        // initialize must succeed before connect is called.
        assertTrue(service.initialize());

        List<String> heard = new ArrayList<>();
        assertTrue(service.connect(MAC, new ConnectLeDeviceStateCallback() {
            @Override
            public void result(boolean connected) {
                heard.add("connected " + connected);
            }

            @Override
            public void servicesDiscovered(boolean discovered) {
                heard.add("services " + discovered);
            }
        }));
        // Idling lets the connection and service-discovery callbacks run before any characteristic
        // is used.
        shadowOf(Looper.getMainLooper()).idle();
        UUID serviceUuid = UUID.fromString(SerialBridgeDevice.SERVICE);
        service.readCharacteristic(serviceUuid, UUID.fromString(SerialBridgeDevice.NAME),
                value -> heard.add("name " + new String(value, StandardCharsets.UTF_8)));
        service.setCharacteristicNotification(serviceUuid, UUID.fromString(SerialBridgeDevice.RECEIVE), true,
                value -> heard.add("received " + new String(value, StandardCharsets.UTF_8)));
        service.writeCharacteristic(serviceUuid, UUID.fromString(SerialBridgeDevice.SEND),
                "hello".getBytes(StandardCharsets.UTF_8));
        // Idling delivers the read, then the notification that carries "hello" back on the receive
        // characteristic.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.getRssiVal(rssi -> heard.add("rssi " + rssi)));
        service.disconnect();

        assertEquals("[connected true, services true, name Bridge-1, received hello, rssi -50, connected false]",
                heard.toString());
        // Once disconnected, the service returns null for its GATT services.
        assertEquals(null, service.getSupportedGattServices());
    }
}
