package com.lanralix.qsleeplib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.lanralix.qsleeplib.callback.SleepServiceListener;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SleepMonitorTest {
    private static final short QUIET = 100, LOUD = 1000; // 40 dB and 60 dB
    private final LinkedBlockingQueue<Short> microphone = new LinkedBlockingQueue<>();
    private final AtomicInteger listening = new AtomicInteger();
    private int heard;

    /** The microphone hears one buffer of each level; returns once the detector has taken them in and listens again. */
    private void hear(short... levels) throws InterruptedException {
        for (short level : levels) {
            microphone.put(level);
            heard++;
            while (listening.get() <= heard) {
                Thread.sleep(2);
            }
        }
    }

    /** Ten seconds pass: the detector closes its window of sound. */
    private static void closeWindow() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void trackingBroadcastsWhatTheSoundAndMotionShow() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(proximity);
        shadowOf(sensors).addSensor(accelerometer);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                listening.incrementAndGet();
                try {
                    Arrays.fill(buffer, offset, offset + size, microphone.take());
                    return size;
                } catch (InterruptedException stopped) {
                    return 0;
                }
            }
        });
        SleepManager manager = SleepManager.getInstance();
        manager.setAccelerometerEnabled(true);
        manager.setSleepTimeWarnThreshold(300);
        manager.start(app, new SleepServiceListener() {
        });
        shadowOf(Looper.getMainLooper()).idle();

        // the phone lies face down: the screen goes off
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {0}).build());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // 39 quiet windows: dozing after the 1st score (of 9 windows), asleep from the 2nd, six times asleep by the 7th
        for (int window = 0; window < 39; window++) {
            hear(QUIET);
            closeWindow();
        }
        // turning over three times while asleep, face up; the second turn keeps |x| and |y| of the first and is not counted
        for (int i = 0; i < 3; i++) {
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, new float[] {i, 1, 9.8f}).build());
        }
        // two bursts of noise, then quiet: woken to dozing by the 8th score
        hear(LOUD, QUIET, LOUD);
        closeWindow();
        for (int window = 0; window < 4; window++) {
            hear(QUIET);
            closeWindow();
        }
        manager.stopTracking();
        manager.unbind();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        Map<String, Intent> sent = new HashMap<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            sent.put(intent.getAction().replace("com.lanralix.action.", ""), intent);
        }
        // 8 scores: 2 dozing and 6 asleep, 50 s each, and 90 s before the first
        Intent duration = sent.get("sleepDuration");
        assertEquals(490, duration.getIntExtra("sleepDuration", 0));
        assertEquals("shorter than the 30 minutes aimed at", -1, duration.getIntExtra("sleepDuration_decide", 9));
        Intent onset = sent.get("startSleepDuration");
        assertEquals("asleep at the 7th score", 7, onset.getIntExtra("startSleepDuration", 0));
        assertEquals(0, onset.getIntExtra("startSleepDuration_decide", 9));
        // the 90 s before the first score, of 490
        assertEquals(18, sent.get("wakeDream").getIntExtra("wakeScale", 0));
        Intent movement = sent.get("bodyMovement");
        assertEquals(2, movement.getIntExtra("bodyMovement", 0));
        assertEquals(0, movement.getIntExtra("bodyMovement_decide", 9));
        assertTrue(sent.containsKey("complete"));
    }
}
