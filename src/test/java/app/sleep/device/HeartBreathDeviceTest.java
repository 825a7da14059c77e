/*
 * Checks that a HeartBreathDevice connected to a HeartBreathMonitor passes live rates, and the
 * rates it computes from raw samples, to its DeviceCallback. connect takes the instance from
 * getInstance, sets a callback that puts each connection state and a chosen view of each result
 * into one list, connects, and waits for CONNECTED. Each test sets its own callback this way and
 * ends with disconnect.
 */
package app.sleep.device;

import static org.junit.Assert.assertEquals;

import com.pelrerex.sdk.core.heartbreath.domain.OriginalData;
import com.pelrerex.sdk.manager.CONNECTION_STATE;
import com.pelrerex.sdk.manager.CallbackData;
import com.pelrerex.sdk.manager.DeviceType;

import app.sleep.listener.Device;
import app.sleep.listener.DeviceCallback;

import devicepeer.HeartBreathMonitor;
import devicepeer.SleepSensor;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HeartBreathDeviceTest {
    private static final String MAC = "C0:11:22:33:44:22";

    /** The device connected to the monitor at MAC; heard gets each state change and what each result gives. */
    private static HeartBreathDevice connect(List<Object> heard, Function<CallbackData, Object> what)
            throws InterruptedException {
        HeartBreathDevice device = HeartBreathDevice.getInstance(RuntimeEnvironment.getApplication());
        device.setCallback(new DeviceCallback() {
            @Override
            public void onConnectionStateChange(Device from, CONNECTION_STATE state) {
                heard.add(state);
            }

            @Override
            public void onResultCallback(CallbackData result) {
                heard.add(what.apply(result));
            }
        });
        device.connect(MAC, DeviceType.DEVICE_TYPE_Z4, 10000);
        // Only CONNECTED ends the wait; any other states that come first stay in the list and
        // would break the exact list comparison below.
        SleepSensor.runUntil(() -> heard.contains(CONNECTION_STATE.CONNECTED));
        return device;
    }

    @Test
    public void liveHeartAndBreathRatesReachTheListener() throws Exception {
        HeartBreathMonitor monitor = new HeartBreathMonitor(MAC, "Z400000000002");
        monitor.switchOn();
        // The callback adds to this list while runUntil's condition reads it, so a
        // CopyOnWriteArrayList gives each read a consistent view.
        List<Object> heard = new CopyOnWriteArrayList<>();
        HeartBreathDevice device = connect(heard, result -> result.getType() + " " + result.getResult());

        monitor.live(62, 15);
        // More than one entry means one result after CONNECTED; the expected list then ends with
        // DISCONNECT, so that state must be heard before disconnect returns.
        SleepSensor.runUntil(() -> heard.size() > 1);
        device.disconnect();
        // The exact string checks both the result type and the bean's text together, and any extra
        // state or result breaks the equality.
        assertEquals(Arrays.asList(CONNECTION_STATE.CONNECTED, "2007 RealTimeBean [heartRate=62, breathRate=15, status=0, "
                + "statusValue=0, sleepFlag=0, wakeFlag=0]", CONNECTION_STATE.DISCONNECT), heard);
    }

    @Test
    public void rawSamplesGiveTheRatesOfASmallHeart() throws Exception {
        HeartBreathMonitor monitor = new HeartBreathMonitor(MAC, "Z400000000002");
        monitor.switchOn();
        List<Object> heard = new CopyOnWriteArrayList<>();
        HeartBreathDevice device = connect(heard, CallbackData::getResult);

        for (int heart : new int[]{75, 96}) {
            // 30 s at 50 samples a second of a breath of 15 a minute and a heart 60/400 of its size, as a bed
            // sensor gives them.
            int[] samples = new int[30 * 50];
            // At 50 samples a second a minute is 3000 samples, so i/3000 is in minutes: the first
            // wave makes 15 cycles a minute, the second makes heart cycles, e.g. 75, at 60 against
            // 400 in height.
            for (int i = 0; i < samples.length; i++) {
                samples[i] = (int) Math.round(400 * Math.sin(2 * Math.PI * 15 * i / 3000)
                        + 60 * Math.sin(2 * Math.PI * heart * i / 3000));
            }
            // Cleared each round, which also drops CONNECTED, so get(0) is the result of this
            // round's samples.
            heard.clear();
            monitor.raw(samples);
            SleepSensor.runUntil(() -> !heard.isEmpty());
            OriginalData data = (OriginalData) heard.get(0);
            // The rates are read by reflection from OriginalData's breathRate and heartRate
            // fields; only the last value of each is checked, within 2 per minute.
            float[] breathRates = ReflectionHelpers.getField(data, "breathRate");
            float[] heartRates = ReflectionHelpers.getField(data, "heartRate");
            assertEquals(15, breathRates[breathRates.length - 1], 2);
            assertEquals(heart, heartRates[heartRates.length - 1], 2);
        }
        device.disconnect();
    }
}
