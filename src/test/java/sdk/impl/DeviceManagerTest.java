/*
 * Drives DeviceManager against a simulated sleep monitor on Robolectric's Bluetooth shadows. The
 * test records a sample night on the monitor and switches it on. It then logs in, configures,
 * fetches history and asks for the record count and status, each through call. Last, it checks the
 * settings the monitor heard and the analysis of the first fetched night.
 */
package sdk.impl;

import static org.junit.Assert.assertEquals;

import com.pelrerex.sdk.core.sleepdot.domain.Analysis;
import com.pelrerex.sdk.core.sleepdot.domain.HistoryData;
import com.pelrerex.sdk.core.sleepdot.domain.LoginBean;
import com.pelrerex.sdk.manager.CallbackData;

import app.sleep.listener.ResultCallback;

import devicepeer.SleepDotMonitor;
import devicepeer.SleepSensor;

import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    private static final String MAC = "C0:11:22:33:44:23";

    /**
     * Turns a callback request into a blocking call: the callback stores its CallbackData, and
     * runUntil runs until one is stored, so each request finishes before the next starts.
     */
    private static CallbackData call(Consumer<ResultCallback> request) throws InterruptedException {
        AtomicReference<CallbackData> result = new AtomicReference<>();
        request.accept(result::set);
        SleepSensor.runUntil(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void loginSleepTimeAnalysedHistoryRecordCountAndStatus() throws Exception {
        SleepDotMonitor dot = new SleepDotMonitor(MAC, "SD00000000001");
        // One day (86400 s) before now, in epoch seconds; the history fetch starts 60 s earlier,
        // so the recorded night falls inside it.
        int start = (int) (System.currentTimeMillis() / 1000) - 86400;
        int[][] night = SleepSensor.sampleNight();
        dot.record(start, night[1], night[0], night[2]);
        dot.switchOn();
        DeviceManager manager = DeviceManager.getInstance(RuntimeEnvironment.getApplication());

        LoginBean login = (LoginBean) call(cb -> manager.login(MAC, MAC, "16-0", 7, 10000, cb)).getResult();
        assertEquals("SD00000000001 12", login.getDeviceId() + " " + login.getFirmwareVersion());
        assertEquals(0, call(cb -> manager.setConfig(22, 30, 480, 3000, cb)).getStatus());
        List<HistoryData> history = (List<HistoryData>) call(cb -> manager.fetchHistory(start - 60, 10, cb)).getResult();
        // The count arrives as a byte, so the expected 1 (the one recorded night) must be a byte
        // too for equals to match.
        assertEquals((byte) 1, call(cb -> manager.requestRecordCount(3000, cb)).getResult());
        assertEquals(0, call(cb -> manager.requestStatus(3000, cb)).getStatus());
        manager.disconnect();

        // sleep 90 minutes before 22:30 and 90 minutes longer
        assertEquals(Arrays.asList("user 7", "time zone " + TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000,
                "sleep 21:0 for 570 min on days 127"), dot.settings);
        // in bed from minute 5, asleep from 20 to 280
        Analysis analysis = history.get(0).getAnaly();
        // 15 minutes is the gap from getting into bed at minute 5 to falling asleep at minute 20.
        assertEquals(15, analysis.getFallAlseepAllTime());
        assertEquals(start + 20 * 60, analysis.getFallsleepTimeStamp());
        assertEquals(start + 280 * 60, analysis.getWakeupTimeStamp());
    }
}
