/*
 * Drives a SleepManager against a HeartBreathMonitor to check login, settings, disconnect and
 * history. call turns each callback-style request into a blocking one: it passes a ResultCallback
 * that stores the CallbackData, then lets SleepSensor.runUntil run until something has been
 * stored. Status 0 is taken as success and 3 as not connected. Each manager is built as an
 * anonymous subclass, so that it is a manager of its own.
 */
package app.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelrerex.sdk.core.heartbreath.domain.HistoryData;
import com.pelrerex.sdk.core.sleepdot.domain.LoginBean;
import com.pelrerex.sdk.manager.CallbackData;

import app.sleep.listener.ResultCallback;
import app.sleep.util.TimeUtils;

import devicepeer.HeartBreathMonitor;
import devicepeer.SleepSensor;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SleepManagerTest {
    private static final String MAC = "C0:11:22:33:44:21";
    private static final String DEVICE_ID = "Z400000000001";

    /** The result that the request's callback gets. */
    private static CallbackData call(Consumer<ResultCallback> request) throws InterruptedException {
        AtomicReference<CallbackData> result = new AtomicReference<>();
        // result::set is the whole callback; a callback given null would never end the wait, since
        // the condition asks for a value that is not null.
        request.accept(result::set);
        SleepSensor.runUntil(() -> result.get() != null);
        return result.get();
    }

    /** A manager of its own, as SleepDotManager is, so that the device's callback is its own. */
    private static SleepManager connectedManager() throws InterruptedException {
        SleepManager manager = new SleepManager(RuntimeEnvironment.getApplication()) {
        };
        // The 7 given here shows up again in the monitor's login record.
        assertEquals(0, call(cb -> manager.connect(DEVICE_ID, MAC, "22-4", 7, 10000, cb)).getStatus());
        return manager;
    }

    @Test
    public void connectLogsInThenSetsConfigurationAndTimeUntilDisconnected() throws Exception {
        HeartBreathMonitor monitor = new HeartBreathMonitor(MAC, DEVICE_ID);
        monitor.switchOn();
        SleepManager manager = new SleepManager(RuntimeEnvironment.getApplication()) {
        };
        LoginBean login = (LoginBean) call(cb -> manager.connect(DEVICE_ID, MAC, "22-4", 7, 10000, cb)).getResult();
        assertEquals(DEVICE_ID + " A3", login.getDeviceId() + " " + login.getFirmwareVersion());

        assertEquals(0, call(cb -> manager.setConfig(true, 30, 5, 60, 3000, cb)).getStatus());
        assertEquals(0, call(cb -> manager.setTimezone(28800, cb)).getStatus());
        // The monitor keeps each setting it receives in order: the login holds the device id, the
        // 7 from connect and the phone's own zone offset; the config holds the first four
        // setConfig arguments with true as 1, and 3000 does not appear.
        assertEquals(Arrays.asList("login " + DEVICE_ID + " 7 " + TimeUtils.getTimeZoneOffsetSeconds(), "config 1 30 5 60",
                "time zone 0"), monitor.settings);
        // Some step of this sequence sets the monitor's clock to the phone's time in seconds,
        // checked here to within 5 s.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - monitor.time) < 5);

        manager.disconnect();
        // After disconnect the same setConfig is refused with status 3 instead of reaching the
        // monitor.
        assertEquals("not connected", 3, call(cb -> manager.setConfig(true, 30, 5, 60, 3000, cb)).getStatus());
    }

    @Test
    public void historyComesBackAnalysed() throws Exception {
        HeartBreathMonitor monitor = new HeartBreathMonitor(MAC, DEVICE_ID);
        int[][] night = SleepSensor.sampleNight();
        // Two nights one day (86400 s) apart; the query window 1699990000 to 1700010000 holds only
        // the first, so one night comes back.
        monitor.record(1700000000, night[0], night[1], night[2], night[3]);
        monitor.record(1700086400, night[0], night[1], night[2], night[3]);
        monitor.switchOn();
        SleepManager manager = connectedManager();

        List<HistoryData> history = (List<HistoryData>) call(cb -> manager.queryHistory(1699990000, 1700010000, 0, cb))
                .getResult();
        manager.disconnect();
        assertEquals("1 night of 300", history.size() + " night of " + history.get(0).getSummary().getRecordCount());
        // in bed from minute 5, moving until 20, then asleep and still until 280
        assertEquals(20, history.get(0).getAnaly().getFallAsleepTime());
        // 260 is 280 minus 20: the minutes from falling asleep to the end of stillness.
        assertEquals(260, history.get(0).getAnaly().getSleepAllTime());
    }
}
