/*
 * Exercises the thermometer BleConnector over simulated P01 and P02 patches: filtered scans,
 * connection, the battery, charge, serial, version and cached-record callbacks, paged reading of
 * cached records, live temperatures by notification and by polling, then disconnect and release.
 * Each callback appends a short string to heard, and most checks use containsAll, so they test
 * that entries are present, not their order. initialize runs before each test; the After step
 * releases only while the BLE client singleton still exists, because one test releases it itself
 * and asserts that it is gone.
 */
package com.torvolio.temp.connector.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Looper;

import com.ixlevia.ble.client.BleClientImpl;
import com.torvolio.temp.connector.api.CacheListener;
import com.torvolio.temp.connector.api.ConnectListener;
import com.torvolio.temp.connector.bean.DeviceBean;
import com.torvolio.temp.connector.bean.DeviceType;
import com.torvolio.temp.connector.bean.TempRecord;
import com.torvolio.temp.connector.cache.callback.DeviceScanCallback;

import devicepeer.ThermometerPatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The thermometer SDK's BleConnector against the patch stand-in: scans, connects, reads what the patch tells
 * (battery, serial, version, the records kept while disconnected, the live temperature), disconnects, releases.
 */
@RunWith(RobolectricTestRunner.class)
public class BleConnectorTest {
    private final List<String> heard = new ArrayList<>();

    @Before
    public void initialize() {
        BleConnector.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void release() {
        if (BleClientImpl.getInstance() != null) {
            BleConnector.release();
        }
    }

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Maps records to their temperatures so that a page prints as, for example, "[36.25, 36.5]".
     */
    private static String temperatures(List<TempRecord> records) {
        List<Float> temperatures = new ArrayList<>();
        for (TempRecord record : records) {
            temperatures.add(record.getTemperature());
        }
        return temperatures.toString();
    }

    /**
     * Registers both listeners, then runs 2000 ms of looper time so that connection, the first
     * reads and any cached pages finish before the caller asserts. It returns the connector so
     * that a test can disconnect it later.
     */
    private BleConnector connect(ThermometerPatch patch, int pageSize) {
        BleConnector connector = BleConnector.getInstance(patch.getMac());
        connector.connect(new ConnectListener() {
            @Override
            public void onConnectFaild() {
                heard.add("failed");
            }

            @Override
            public void onConnectSuccess() {
                heard.add("connected");
                // The page size is set once the connection succeeds. With a size of 1 and three
                // kept records, the patch serves three pages.
                connector.setPageSize(pageSize);
            }

            @Override
            public void onDisconnect() {
                heard.add("disconnected");
            }
        }, new CacheListener() {
            @Override
            public void receiveRecords(List<TempRecord> records) {
                heard.add("records " + temperatures(records));
            }

            @Override
            public void receiveBattery(Integer battery) {
                heard.add("battery " + battery);
            }

            @Override
            public void receiveCacheTemp(List<TempRecord> records) {
                heard.add("cache " + temperatures(records));
            }

            @Override
            public void receiveCacheTotal(Integer total) {
                heard.add("total " + total);
            }

            @Override
            public void receiveCharge(boolean isCharge) {
                heard.add("charging " + isCharge);
            }

            @Override
            public void receiveCurrentTemp(float temp) {
                heard.add("temp " + temp);
            }

            @Override
            public void receiveHardVersion(String version) {
                heard.add("version " + version);
            }

            @Override
            public void receiveSerial(String serial) {
                heard.add("serial " + serial);
            }
        });
        advance(2000);
        return connector;
    }

    private void assertHeard(String... entries) {
        // containsAll ignores order and repeats; on failure the message shows the whole heard
        // list.
        assertTrue(heard.toString(), heard.containsAll(Arrays.asList(entries)));
    }

    /**
     * The 3000 ms of looper time matches the scan duration, so onScanStopped has fired before the
     * set is returned. In the TreeSet, "stopped" sorts after the addresses because lowercase 's'
     * follows 'C'.
     */
    private static Set<String> scan(DeviceType type) {
        Set<String> found = new TreeSet<>();
        BleConnector.startScanFiltered(3000, type, new DeviceScanCallback() {
            @Override
            public void onDeviceFound(DeviceBean device) {
                found.add(device.getAddress() + " " + device.getType());
            }

            @Override
            public void onScanStopped() {
                found.add("stopped");
            }
        });
        advance(3000);
        return found;
    }

    @Test
    public void scanAllAndByTypeThenConnectReadsBatterySerialAndVersion() {
        ThermometerPatch p01 = new ThermometerPatch("P01", "C0:21:00:00:00:01", "TP-0001", "H1.2");
        ThermometerPatch p02 = new ThermometerPatch("P02", "C0:21:00:00:00:02", "TP-0002", "H2.0");
        p01.battery(80, true);
        p01.switchOn();
        p02.switchOn();

        // A null type lets both patches through, while DeviceType.P02 keeps only the second.
        assertEquals("[C0:21:00:00:00:01 P01, C0:21:00:00:00:02 P02, stopped]", scan(null).toString());
        assertEquals("[C0:21:00:00:00:02 P02, stopped]", scan(DeviceType.P02).toString());

        connect(p01, 4);
        assertHeard("connected", "battery 80", "charging true", "serial TP-0001", "version H1.2", "total 0");
    }

    @Test
    public void recordsKeptWhileDisconnectedAreReadInPagesOfTheSizeSet() {
        ThermometerPatch patch = new ThermometerPatch("P01", "C0:21:00:00:00:03", "TP-0003", "H1.2");
        patch.keep(36.25f, 36.5f, 36.75f);
        patch.switchOn();

        connect(patch, 1);
        assertHeard("connected", "total 3", "cache [36.25, 36.5, 36.75]");
        // With a page size of 1, the three kept records take three page reads.
        assertEquals(3, patch.pagesRead());
    }

    @Test
    public void noPageIsAskedForAfterTheLastOne() {
        // An array so that the anonymous subclass can change the count.
        int[] asked = {0};
        ThermometerPatch patch = new ThermometerPatch("P01", "C0:21:00:00:00:06", "TP-0006", "H1.2") {
            @Override
            protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
                // Counts the writes whose first byte is 2, which the assertion treats as page
                // requests. Two kept records fit in one page of size 4, so exactly one request is
                // expected and none follows the last page.
                asked[0] += value[0] == 2 ? 1 : 0;
                super.onWrite(characteristic, value);
            }
        };
        patch.keep(36.25f, 36.5f);
        patch.switchOn();

        connect(patch, 4);
        assertHeard("total 2", "cache [36.25, 36.5]");
        assertEquals("page requests", 1, asked[0]);
    }

    @Test
    public void liveTemperatureByNotificationAndByPollingThenDisconnectAndRelease() throws Exception {
        ThermometerPatch p01 = new ThermometerPatch("P01", "C0:21:00:00:00:04", "TP-0004", "H1.2");
        ThermometerPatch p02 = new ThermometerPatch("P02", "C0:21:00:00:00:05", "TP-0005", "H2.0");
        p01.measure(36.5f);
        p02.measure(36.75f);
        p01.switchOn();
        p02.switchOn();

        BleConnector notifying = connect(p01, 4);
        // A new measurement after connecting reaches receiveCurrentTemp through a notification
        // within 100 ms.
        p01.measure(37.25f);
        advance(100);
        assertHeard("temp 36.5", "temp 37.25");
        notifying.disconnect();
        p01.measure(38f);
        advance(100);
        // After disconnect, the first GATT opened for p01 is closed. The later check that "temp
        // 38.0" never appears shows that the measurement made after disconnect was not delivered.
        assertTrue(shadowOf(shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(p01.getMac())).getBluetoothGatts().get(0))
                .isClosed());

        BleConnector polled = connect(p02, 4);
        // P02's polled temperature arrives through receiveRecords, not receiveCurrentTemp.
        awaitHeard("records [36.75]");
        p02.measure(37f);
        awaitHeard("records [37.0]");
        polled.disconnect();
        BleConnector.release();
        assertEquals("no temperature after the disconnect", -1, heard.indexOf("temp 38.0"));
        // Release clears the BleClientImpl singleton, which is why the After step checks it first.
        assertNull(BleClientImpl.getInstance());
    }

    /** The P02 is polled from the connector's timer thread, every 4 s. */
    private void awaitHeard(String entry) throws InterruptedException {
        // Up to 600 rounds of 10 ms of real sleep give about 6 s, longer than the 4 s poll period.
        // Each round idles the main looper so that any work the timer thread posted there can run.
        for (int i = 0; i < 600 && !heard.contains(entry); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertHeard(entry);
    }
}
