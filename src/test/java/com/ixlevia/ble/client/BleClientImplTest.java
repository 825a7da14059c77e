/*
 * Drives BleClientImpl through one connection to a devicepeer ThermometerPatch: scan and connect,
 * a read, notifications on, a write, notifications off, a second write, then disconnect. The calls
 * between advances are queued without running the main looper, and each callback appends one line
 * to heard. The closing assertion compares the whole list, so it checks both that each result
 * arrives and their order. Service and characteristic UUIDs come from DefaultCommandProvider,
 * shared by both calls that use them.
 */
package com.ixlevia.ble.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixlevia.ble.callback.ConnectCallback;
import com.ixlevia.ble.callback.NotifyCallback;
import com.ixlevia.ble.callback.ReadCallback;
import com.ixlevia.ble.callback.WriteCallback;
import com.ixlevia.ble.device.BleDevice;
import com.torvolio.temp.connector.cache.protocol.command.CommandProvider;
import com.torvolio.temp.connector.cache.protocol.command.DefaultCommandProvider;

import devicepeer.ThermometerPatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The BLE client facade against the thermometer patch stand-in: scan and connect, read, write, notifications
 * on and off, disconnect.
 */
@RunWith(RobolectricTestRunner.class)
public class BleClientImplTest {
    /**
     * Not synchronized; the callbacks it collects arrive while advance runs the main looper on the
     * test thread.
     */
    private final List<String> heard = new ArrayList<>();

    private static void advance(long millis) {
        // Runs main looper tasks falling due within the given milliseconds of the shadow clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A new callback per write, so each write's success adds its own "written".
     */
    private WriteCallback written() {
        return new WriteCallback() {
            @Override
            public void onSuccess() {
                heard.add("written");
            }
        };
    }

    @Test
    public void scanAndConnectThenReadWriteAndNotificationsOnAndOff() {
        String mac = "C0:21:00:00:00:10";
        // The third argument is what the serial read returns ("read TP-0010"), and the device name
        // P01 appears in the connect line.
        ThermometerPatch patch = new ThermometerPatch("P01", mac, "TP-0010", "H3.1");
        patch.keep(35.5f);
        patch.switchOn();
        CommandProvider uuids = new DefaultCommandProvider();
        BleClientImpl client = new BleClientImpl(RuntimeEnvironment.getApplication());
        client.setConnectCallback(new ConnectCallback() {
            @Override
            public void onDisconnect() {
                heard.add("disconnected");
            }

            @Override
            public void onConnectFaild() {
                heard.add("failed");
            }

            @Override
            public void onConnectSuccess(BleDevice device) {
                heard.add("connected " + device.getDevice().getName());
            }
        });

        // Addressed by MAC only; the 2000 ms below cover scan and connect before any other call.
        client.scanAndConnect(mac);
        advance(2000);
        client.readCharacteristic(mac, uuids.getInfoServiceUuid(), uuids.getSerialUuid(), new ReadCallback() {
            @Override
            public void onRead(byte[] data) {
                heard.add("read " + new String(data, StandardCharsets.US_ASCII));
            }
        });
        client.enableNotify(mac, uuids.getServiceUuid(), uuids.getCacheUuid(), new NotifyCallback() {
            @Override
            public void onNotify(String character, byte[] data) {
                // The character is compared as the cache UUID string, so "true" shows the
                // notification came from that characteristic.
                heard.add("notified " + character.equals(uuids.getCacheUuid()) + " " + Arrays.toString(data));
            }

            @Override
            public void onSuccess() {
                heard.add("notifying");
            }
        });
        // With notifications on, this write leads the patch to notify [1, 0] on the cache
        // characteristic after the write succeeds.
        client.writeCharacteristic(mac, uuids.getServiceUuid(), uuids.getWriteUuid(), new byte[] {1}, written());
        advance(100);
        client.disableNotify(mac, uuids.getServiceUuid(), uuids.getCacheUuid());
        // The same write after disableNotify yields only "written"; any notification would appear
        // in the list below.
        client.writeCharacteristic(mac, uuids.getServiceUuid(), uuids.getWriteUuid(), new byte[] {1}, written());
        advance(100);
        client.disconnect(mac);
        advance(100);

        assertEquals("[connected P01, read TP-0010, notifying, written, notified true [1, 0], written, disconnected]",
                heard.toString());
    }
}
