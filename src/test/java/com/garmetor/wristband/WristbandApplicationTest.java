/*
 * Drives the wristband SDK's public calls under Robolectric against a devicepeer Wristband that
 * answers for one MAC address. Before each test the SDK's static application field is cleared so
 * that init builds the SDK anew. One connection callback and one event listener turn each SDK
 * callback they override into a line in events, and then the band is switched on. Each test calls
 * the SDK, then uses runUntil until a line, the connection's config or a clock time appears.
 * runUntil steps the main looper, moves the shadow clock and waits for SDK threads. The test then
 * asserts on events, the config or the Bluetooth shadows.
 */
package com.garmetor.wristband;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;
import android.os.SystemClock;

import com.garmetor.wristband.callback.BleConnector;
import com.garmetor.wristband.callback.ConnectionCallback;
import com.garmetor.wristband.entity.DataBlock;
import com.garmetor.wristband.entity.SyncDataRecord;
import com.garmetor.wristband.entity.WristbandConfig;
import com.garmetor.wristband.listener.DeviceCommandManager;
import com.garmetor.wristband.listener.WristbandEventAdapter;
import com.garmetor.wristband.scanner.WristbandScanner;

import devicepeer.Wristband;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** The wristband SDK's public calls, against the wristband stand-in of stubs/devices. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WristbandApplicationTest {
    /**
     * bandDevice asks the default adapter for this address, so the device the SDK connects to is
     * the one the band answers for.
     */
    private static final String MAC = "C0:11:22:33:44:24";
    private final Wristband band = new Wristband(MAC);
    /**
     * Synchronized because the SDK's own threads may add lines while the test thread reads the
     * list in runUntil conditions and assertions.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    /**
     * Set only by onConnect; JUnit makes a new instance per test, so it starts null and connect()
     * can wait for it to become non-null.
     */
    private WristbandConfig config;
    private BleConnector devices;
    private DeviceCommandManager data;

    @Before
    public void initSdk() throws Exception {
        // init takes effect once a process, and each test stands for a new one
        Field application = WristbandApplication.class.getDeclaredField("application");
        // Reads the private static field by name, so renaming it makes every test fail here with
        // NoSuchFieldException. Setting it to null lets the init below run as if in a fresh
        // process.
        application.setAccessible(true);
        application.set(null, null);
        WristbandApplication.init(RuntimeEnvironment.getApplication());
        devices = WristbandApplication.getDeviceManager();
        data = WristbandApplication.getDataService();
        // Connect failures become "failed <code>" and disconnects "disconnected <fromUser>"; the
        // connected flag is dropped, so tests tell a user's close from a lost link only by that
        // boolean.
        devices.addConnectionCallback(new ConnectionCallback() {
            @Override
            public void onConnect(WristbandConfig wristbandConfig) {
                config = wristbandConfig;
            }

            @Override
            public void onDisconnect(boolean connected, boolean fromUser) {
                events.add("disconnected " + fromUser);
            }

            @Override
            public void onConnectFailed(int errorCode) {
                events.add("failed " + errorCode);
            }
        });
        // Each data callback becomes a fixed-format line, so tests can compare whole sequences,
        // order included, with list equality.
        data.addListener(new WristbandEventAdapter() {
            @Override
            public void onOpenHealthyRealTimeData(int type, boolean success) {
                events.add("open " + type + " " + success);
            }

            @Override
            public void onResultHealthyRealTimeData(int type, int a, int b, int c, int d) {
                events.add("value " + type + " " + a + " " + b + " " + c + " " + d);
            }

            @Override
            public void onCloseHealthyRealTimeData(int type) {
                events.add("close " + type);
            }

            @Override
            public void onSyncDataResult(List<SyncDataRecord> records) {
                for (SyncDataRecord record : records) {
                    // syncHandsOverTheStoredRecords compares getTimeStamp with epoch milliseconds
                    // divided by 1000, so timestamps are expected in seconds.
                    events.add("record " + record.getDataType() + " " + record.getTimeStamp() + " " + record.getFirstValue());
                }
            }

            @Override
            public void onSyncDataSleepTotalData(List<DataBlock> blocks) {
                for (DataBlock block : blocks) {
                    events.add("sleep " + block.getStartMinute() + "-" + block.getEndMinute() + " " + block.getState());
                }
            }

            @Override
            public void onSyncDataEnd(boolean success) {
                events.add("sync end " + success);
            }
        });
        // Switched on last, after every callback and listener is in place.
        band.switchOn();
    }

    private static BluetoothDevice bandDevice() {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
    }

    private static ProfileData user() {
        ProfileData user = new ProfileData();
        user.userId = "user-24";
        user.userName = "Li Lei";
        // The deprecated Date constructor counts years from 1900 and months from 0.
        user.birthday = new Date(90, 0, 1);
        user.male = true;
        user.height = 175;
        user.weight = 70;
        return user;
    }

    /**
     * Returns only after onConnect has delivered a config, or fails with "timed out" from
     * runUntil.
     */
    private void connect() throws InterruptedException {
        devices.connect(bandDevice(), user());
        runUntil(() -> config != null);
    }

    /**
     * Runs the phone's main looper one task at a time (its clock going on 10 ms when nothing is due), and lets the
     * SDK's own threads reach their next wait after each task, as the band's answers take their time in the air.
     */
    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline uses real time because the loop moves the shadow clock itself; a condition
        // that never holds fails after 20 real seconds.
        long giveUp = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < giveUp);
            // With nothing due, the shadow clock moves 10 ms so the next delayed task can fall
            // due, and the 1 ms real sleep lets SDK threads run. Otherwise exactly one task runs,
            // so the condition is checked between single tasks.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                Thread.sleep(1);
            } else {
                ShadowLooper.runMainLooperOneTask();
            }
            // For up to one real second, keeps sleeping while any other thread is RUNNABLE or
            // BLOCKED with a com.garmetor frame on its stack. Parked SDK threads and other threads
            // do not hold it, and running out of the second does not fail the test.
            long settled = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < settled && Thread.getAllStackTraces().entrySet().stream().anyMatch(e ->
                    e.getKey() != Thread.currentThread() && (e.getKey().getState() == Thread.State.RUNNABLE
                            || e.getKey().getState() == Thread.State.BLOCKED)
                            && Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith("com.garmetor")))) {
                Thread.sleep(1);
            }
        }
    }

    private static void runFor(long millis) throws InterruptedException {
        // uptimeMillis reads the shadow clock that runUntil moves, so runFor(3000) covers 3000 ms
        // of phone time, at least 300 idle steps of 10 ms, not three real seconds.
        long end = SystemClock.uptimeMillis() + millis;
        runUntil(() -> SystemClock.uptimeMillis() >= end);
    }

    @Test
    public void scanFindsTheBand() throws Exception {
        List<BluetoothDevice> found = new ArrayList<>();
        WristbandScanner scanner = WristbandApplication.getScanner();
        scanner.addListener((device, rssi, scanRecord) -> found.add(device));
        // Called before start so the setting applies to this scan.
        scanner.setScanPeriods(2000);
        assertTrue(scanner.start());
        runUntil(() -> !found.isEmpty());
        assertEquals("WB-01 " + MAC, found.get(0).getName() + " " + found.get(0).getAddress());
        scanner.stop();
    }

    @Test
    public void connectRunsTheHandshakeAndGivesTheBandsConfiguration() throws Exception {
        // A record of type 11 is stored so that the handshake has a record type to report, checked
        // below as "[11]".
        band.keepRecords(11, System.currentTimeMillis() - 3600000, 5, 1, 70);
        connect();
        assertTrue(devices.isConnected());
        assertEquals(Wristband.VERSION, config.getVersionInfo().getRawVersion());
        assertEquals("[11]", Arrays.toString(config.getVersionInfo().getRecordTypes()));
        assertTrue(config.getFeatures().isAlarmEnabled() && config.getFeatures().isLanguageEnabled());
    }

    @Test
    public void refusedLoginEndsInConnectFailed() throws Exception {
        // No record or user is set up on the band. The exact list below shows one failure with
        // code 5 and one user disconnect, and no further attempt in between.
        devices.connectWithRetry(bandDevice(), user());
        runUntil(() -> events.contains("disconnected true"));
        assertEquals("the band has no user bound", "[failed 5, disconnected true]", events.toString());
        assertFalse(devices.isConnected());
    }

    @Test
    public void realTimeHeartRateAndBloodPressureOnAndOff() throws Exception {
        // Arguments follow the event format: the type, then the four values; type 0 carries 72 in
        // the second value and type 1 carries 128 and 82 in the last two.
        band.measure(0, 0, 72, 0, 0);
        band.measure(1, 0, 0, 128, 82);
        connect();
        for (int type = 0; type < 2; type++) {
            assertTrue(data.openHealthyRealTimeData(type));
            // Copied into a new local per pass so the lambdas below capture a fixed string while
            // type changes.
            String value = "value " + type + (type == 0 ? " 0 72 0 0" : " 0 0 128 82");
            runUntil(() -> events.contains(value));
            assertTrue(events.contains("open " + type + " true"));
            data.closeHealthyRealTimeData(type);
            String closed = "close " + type;
            runUntil(() -> events.contains(closed));
            // The 100 ms lets values already on their way arrive before counting; after that, 3000
            // ms of phone time must add no line.
            runFor(100);
            int seen = events.size();
            runFor(3000);
            assertEquals("no values after closing", seen, events.size());
        }
    }

    @Test
    public void syncHandsOverTheStoredRecords() throws Exception {
        // Yesterday at 09:00:00.000 local time, with no leftover seconds or milliseconds, so t
        // below is a whole number of seconds.
        Calendar nine = Calendar.getInstance();
        nine.add(Calendar.DATE, -1);
        nine.set(Calendar.HOUR_OF_DAY, 9);
        nine.set(Calendar.MINUTE, 0);
        nine.set(Calendar.SECOND, 0);
        nine.set(Calendar.MILLISECOND, 0);
        // The expected list shows type 1 delivered as data type 0 and type 11 as data type 6, each
        // value 300 s after the one before.
        band.keepRecords(1, nine.getTimeInMillis(), 5, 2, 120, 300);
        band.keepRecords(11, nine.getTimeInMillis(), 5, 1, 70, 72);
        // Delivered as "sleep 1380-420 2": a block from minute 1380 of one day to minute 420 of
        // the next, crossing midnight.
        band.keepSleep(1380, 420, 2);
        connect();
        assertTrue(data.syncData());
        runUntil(() -> events.contains("sync end true"));
        long t = nine.getTimeInMillis() / 1000;
        // Equality over the whole list pins the order: records in storage order, then sleep, then
        // the end, with no other events.
        assertEquals(Arrays.asList("record 0 " + t + " 120", "record 0 " + (t + 300) + " 300", "record 6 " + t + " 70",
                "record 6 " + (t + 300) + " 72", "sleep 1380-420 2", "sync end true"), events);
    }

    @Test
    public void closeEndsTheConnection() throws Exception {
        connect();
        devices.close();
        runUntil(() -> events.contains("disconnected true"));
        assertFalse(devices.isConnected());
        // get(0) is the test's only link: connect opened one GATT, and close must leave it closed.
        assertTrue(shadowOf(shadowOf(bandDevice()).getBluetoothGatts().get(0)).isClosed());
    }

    @Test
    public void closeWhileAFailedAttemptWaitsToBeTriedAgainOpensNoNewLink() throws Exception {
        // No band answers for this address, so the link only ends as the test makes it end.
        BluetoothDevice silent = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:11:22:33:44:25");
        // Every retry waits 1000 ms whatever the try count, so the retry would fall inside
        // runFor(3000) below.
        devices.setTryTimeStrategy(tries -> 1000);
        devices.connectWithRetry(silent, user());
        runUntil(() -> !shadowOf(silent).getBluetoothGatts().isEmpty());
        BluetoothGatt attempt = shadowOf(silent).getBluetoothGatts().get(0);
        // Calls the SDK's own GATT callback with a failure, which starts the wait before the next
        // try; close comes during that wait.
        shadowOf(attempt).getGattCallback().onConnectionStateChange(attempt, BluetoothGatt.GATT_FAILURE, BluetoothProfile.STATE_DISCONNECTED);
        devices.close();
        runFor(3000);
        // A retry after close would have added a second GATT to the device's list.
        assertEquals("link attempts", 1, shadowOf(silent).getBluetoothGatts().size());
    }
}
