/*
 * Exercises SmartBleManager, obtained through getInstance, against a PaceWatch peer. Before each
 * test the watch is switched on, the manager is initialised, and a connection listener and an MTU
 * listener are registered; both append short strings to events. connect() stores the watch as the
 * saved device and runs the clock until connection and MTU negotiation finish. Protocol calls then
 * return Futures, and result() waits on those by idling the looper. After each test close() ends
 * the link before the next test connects.
 */
package com.alvalin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.os.Looper;

import com.alvalin.ble.callback.ConnectionListener;
import com.alvalin.ble.callback.MtuChangeListener;
import com.alvalin.ble.device.BleDevice;
import com.alvalin.ble.exception.BleException;
import com.alvalin.future.Future;
import com.alvalin.protocal.IPaceProtocal;
import com.alvalin.protocal.exception.NoDataException;
import com.alvalin.protocal.model.record.PageInfo;
import com.alvalin.protocal.model.record.HistoryRecord;
import com.alvalin.protocal.model.sport.ItemSummary;

import devicepeer.PaceWatch;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The watch SDK's public calls, driven against the watch stand-in: the manager connects to the stored watch and
 * its protocol asks the watch in MessagePack.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartBleManagerTest {
    private static final String MAC = "C0:11:22:33:44:25";
    /**
     * Holds the listener calls in order as short strings; tests clear it when they need to check
     * only later events.
     */
    private final List<String> events = new ArrayList<>();
    private final SmartBleManager manager = SmartBleManager.getInstance();
    private PaceWatch watch;

    @Before
    public void switchOn() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        watch = new PaceWatch(MAC);
        watch.switchOn();
        manager.init(app);
        manager.registerListener(new ConnectionListener() {
            public void onConnecting() { events.add("connecting"); }
            public void onConnected() { events.add("connected"); }
            public void onDisconnected() { events.add("disconnected"); }
            public void onConnectFailure(BleException exception) { events.add("failed " + exception); }
            public void onHardToConnect() { events.add("hard to connect"); }
            // The connection listener's own MTU callback runs before the separate
            // MtuChangeListener, which gives the order asserted in
            // connectTellsTheListenersAndTheMtu.
            public void onMtuChanged(int mtu, int status) { events.add("mtu " + mtu); }
        });
        manager.registerListener(new MtuChangeListener() {
            public void onMtuChanged(int mtu, int status) { events.add("mtu listener " + mtu); }
        });
    }

    @After
    public void close() {
        // The 500 ms idle lets the disconnect callbacks run before the next test starts.
        manager.close();
        idle(500);
    }

    private void connect() {
        // saveDevice must come before connect, because connect uses the stored device; with null
        // stored it fails with a ConnectException of gatt status -2, as the first test shows.
        manager.saveDevice(new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)));
        manager.connect();
        // 3 s covers connecting, service discovery and the MTU exchange to 512.
        idle(3000);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The future's value; the history pages are read by a background task, so the clock runs until it settles. */
    private static <T> T result(Future<T> future) throws Throwable {
        List<T> value = new ArrayList<>();
        List<Throwable> error = new ArrayList<>();
        future.onSuccess(value::add).onFailure(error::add);
        // Up to 400 rounds of 50 ms of looper time plus a 5 ms real sleep for the background task,
        // that is 20 s of looper time and at least 2 s of wall time, before giving up.
        for (int i = 0; i < 400 && value.isEmpty() && error.isEmpty(); i++) {
            idle(50);
            Thread.sleep(5);
        }
        // The failure is rethrown as it is, so a test can catch a specific type such as
        // NoDataException.
        if (!error.isEmpty()) {
            throw error.get(0);
        }
        // Fails with "settled" if neither callback ran within the rounds.
        assertEquals("settled", 1, value.size());
        return value.get(0);
    }

    @Test
    public void connectTellsTheListenersAndTheMtu() {
        // With no saved device, connect fails at once; the failure is expected as the second
        // event.
        manager.saveDevice(null);
        manager.connect();
        assertTrue(events.toString(), events.get(1).startsWith("failed ConnectException{gattStatus=-2}"));

        events.clear();
        connect();
        // Order matters: connecting, connected, then MTU 512 to the connection listener and then
        // to the MTU listener.
        assertEquals("[connecting, connected, mtu 512, mtu listener 512]", events.toString());
    }

    @Test
    public void writeTimeSetsTheWatchClock() throws Throwable {
        connect();
        // The two arguments reach the watch unchanged, as its clock and its zone offset.
        result(manager.getProtocal().writeTime(1_700_000_000, 28800));
        assertEquals(1_700_000_000, watch.clock());
        assertEquals(28800, watch.zoneOffset());
    }

    @Test
    public void heartRateAndDeviceInfoComeFromTheWatch() throws Throwable {
        watch.setHeartRate(72);
        watch.setStorage(30, 64, 16);
        connect();
        assertEquals(72, (int) result(manager.getProtocal().readHeartRate()));
        PageInfo info = result(manager.getProtocal().getDeviceInfo());
        assertEquals("30 64 16", info.getPageTotal() + " " + info.getRecordsPerPage() + " " + info.getRecordSize());
    }

    @Test
    public void historiesReturnTheRecordsOfTheRange() throws Throwable {
        long start = 1_700_000_000;
        watch.setSteps(start, 60, 5, 1200, 300, 0, 65535, 7);
        watch.setHeartRates(start, 300, 60, 200, 61);
        watch.setSleep(start, 600, 1, 2, 3, 2, 1, 0);
        watch.addSport(start + 7200, start + 9000, 3);
        watch.addSport(start + 600, start + 1800, 1);
        watch.addSport(start + 90000, start + 91000, 2);
        connect();
        IPaceProtocal protocol = manager.getProtocal();

        // The range start+60 to start+360 gives back one record stamped start+60 that holds the
        // five step values, in the order they were set.
        HistoryRecord steps = result(protocol.readStepsHistory((int) start + 60, (int) start + 360, 0, null));
        assertEquals(start + 60, steps.timestamp);
        assertArrayEquals(new int[] {1200, 300, 0, 65535, 7}, steps.values);
        // The heart rates were set with interval 300 and three values; the one-hour range returns
        // all three.
        HistoryRecord heart = result(protocol.readHrmHistory((int) start, (int) start + 3600, 0, null));
        assertEquals(300, heart.interval);
        assertArrayEquals(new int[] {60, 200, 61}, heart.values);
        assertArrayEquals(new int[] {1, 2, 3, 2, 1, 0}, result(protocol.readSleepHistory((int) start, (int) start + 3600, 0, null)).values);

        // Of the three sports, the one at start+90000 lies past the 86400-second range and is left
        // out; the other two come back ordered by start time, although they were added in reverse
        // order.
        List<ItemSummary> sports = result(protocol.readSportsHistory((int) start, (int) start + 86400, 0, null));
        assertEquals(2, sports.size());
        assertEquals(start + 600 + " " + (start + 1800) + " 1", sports.get(0).startTime + " " + sports.get(0).endTime + " " + sports.get(0).type);
        assertEquals(start + 7200, sports.get(1).startTime);

        // A range with no step data fails with NoDataException rather than giving an empty record.
        try {
            result(protocol.readStepsHistory((int) start + 86400, (int) start + 90000, 0, null));
            fail("an empty range");
        } catch (NoDataException expected) {
        }
    }

    @Test
    public void cancelAndCloseEndTheLink() throws Throwable {
        connect();
        // This is the first GATT opened for the address; after the reconnect below, the second one
        // is at index 1.
        BluetoothGatt first = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        events.clear();
        manager.cancelConnection();
        idle(500);
        assertEquals("[disconnected]", events.toString());
        // cancelConnection both reports disconnected and closes the GATT.
        assertTrue(shadowOf(first).isClosed());

        connect();
        assertTrue(events.toString(), events.contains("connected"));
        manager.close();
        idle(500);
        // close() also closes the GATT of the second connection.
        assertTrue(shadowOf(shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts().get(1)).isClosed());
        try {
            result(manager.getProtocal().readHeartRate());
            fail("closed");
        } catch (RuntimeException expected) {
            // After close the protocol has no device, and the failure carries this message.
            assertEquals("mDevice is null", expected.getMessage());
        }
    }
}
