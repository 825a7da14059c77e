/*
 * Exercises the watch path of the web bridge. A WatchB30 device object is switched on, a signed-in
 * user opens a health page, and the page binds and connects the device, each step given several
 * seconds of clock. Results are read back two ways: from the device object (what wearer data it
 * received) and from device messages logged under WebBrowserActivity.TAG. That is why logging is
 * switched on before each test and off after it. The logged JSON messages are told apart by their
 * leading deviceType, 1 for steps and 2 for sleep.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.caldanor.core.util.Logger;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;

import devicepeer.WatchB30;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * The watch's jobs from a health page: the page binds the "B30" watch (the stand-in of stubs/devices) and connects
 * it with connectBLE4Health; VeePooSdkInfo confirms the watch's password once its notifications are on, tells it
 * the wearer, then reads the day's steps and the nights of sleep through the watch SDK. Steps and sleep reach the
 * page's connection as device messages, which the app logs (its page shows no steps).
 */
@RunWith(RobolectricTestRunner.class)
public class VeePooWatchHandlersTest extends AppTestBase {

    @Before
    public void logDeviceMessages() {
        // messages() reads ShadowLog, so logging must be on before the page connects.
        Logger.setLogEnabled(true);
    }

    @After
    public void quiet() {
        // Switched off again so later tests run without this logging.
        Logger.setLogEnabled(false);
    }

    private static WebPage bindAndConnect(WatchB30 watch, String phone) {
        watch.switchOn();
        AppDriver.signIn(server, phone);
        WebPage page = WebPage.open("https://h5.health-portal.example/devices.html");
        // Binds device_id 7, serial B30-WATCH, link type 1. Binding gets 7 s and connect another 8
        // s, so each bindAndConnect advances 15 s.
        page.call("bindDevice4Health", "{\"device_id\":\"7\",\"device_sn\":\"B30-WATCH\",\"link_type\":\"1\"}");
        AppDriver.advance(7000);
        connect(page);
        return page;
    }

    private static void connect(WebPage page) {
        page.call("connectBLE4Health", "{\"deviceType\":\"3\"}");
        AppDriver.advance(8000);
    }

    /** The device messages of the kind (1 steps, 2 sleep) that the page's connection got, in order. */
    private static List<JSONObject> messages(int deviceType) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(WebBrowserActivity.TAG)) {
            // The prefix ends with a comma, so deviceType 1 cannot match a message whose type
            // starts with 1, such as 12. The list keeps log order.
            if (item.msg.startsWith("{\"deviceType\":" + deviceType + ",")) {
                found.add(new JSONObject(item.msg));
            }
        }
        return found;
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        WatchB30 watch = new WatchB30("C0:11:22:33:44:31", "1234", 3);
        // The watch holds 3000 steps but its password is 1234, so confirming fails: it receives no
        // wearer data and no step message is logged.
        watch.sport(3000, 2100, 90);
        bindAndConnect(watch, "13800000301");
        assertEquals("the watch is told nothing", "", watch.wearer());
        assertEquals(0, messages(1).size());
    }

    @Test
    public void stepsOfEachReadingAfterTheWearerThenDisconnect() throws Exception {
        String mac = "C0:11:22:33:44:32";
        WatchB30 watch = new WatchB30(mac, "0000", 3);
        watch.sport(4321, 2890, 123.4);
        WebPage page = bindAndConnect(watch, "13800000302");
        // With password 0000 the confirmation succeeds, and the wearer line the app sent reads 0
        // cm and 0 kg.
        assertEquals("man 0 cm 0 kg 20 years 8000 steps", watch.wearer());

        page.call("disconnect4Health", "");
        // After disconnect4Health, the first GATT client opened on that MAC must be closed.
        assertTrue(shadowOf(shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).getBluetoothGatts().get(0))
                .isClosed());
        // A new reading is set before reconnecting, so the second connect logs a second step
        // message and steps holds both readings in order.
        watch.sport(6012, 4100, 180);
        connect(page);
        List<JSONObject> steps = messages(1);
        assertEquals(2, steps.size());
        for (int i = 0; i < 2; i++) {
            JSONObject reading = steps.get(i);
            // Calorie is read as a double, so 180 prints as 180.0; distance is compared within
            // 1e-6.
            assertEquals(i == 0 ? "4321 123.4" : "6012 180.0", reading.getInt("step") + " " + reading.getDouble("calorie"));
            assertEquals(i == 0 ? 2890 : 4100, reading.getDouble("dist"), 1e-6);
        }
    }

    @Test
    public void sleepOfTheDaysTheWatchKeeps() throws Exception {
        WatchB30 watch = new WatchB30("C0:11:22:33:44:33", "0000", 4);
        LocalDateTime fellAsleep = LocalDateTime.of(2024, 5, 1, 23, 10);
        // Nights are stored under day indexes 1, 3 and 4, but only two messages are expected, as
        // the assertion text "days 1 to 3" says.
        watch.night(1, fellAsleep, LocalDateTime.of(2024, 5, 2, 6, 40), 120, 300);
        watch.night(3, LocalDateTime.of(2024, 4, 29, 22, 0), LocalDateTime.of(2024, 4, 30, 6, 0), 150, 280);
        watch.night(4, LocalDateTime.of(2024, 4, 28, 22, 0), LocalDateTime.of(2024, 4, 29, 6, 0), 150, 280);
        bindAndConnect(watch, "13800000303");

        List<JSONObject> nights = messages(2);
        assertEquals("days 1 to 3", 2, nights.size());
        JSONObject night = nights.get(0);
        // First night worked through: 23:10 to 06:40 is 27000 s. Deep sleep is 120 min, or 7200 s,
        // and light sleep is 300 min, or 18000 s. Their sum, 25200 s, is effectDuration, and 27000
        // − 25200 = 1800 s is takeOff.
        assertEquals("7200 18000 25200 27000 1800", night.getInt("deepSleep") + " " + night.getInt("lightSleep") + " "
                + night.getInt("effectDuration") + " " + night.getInt("duration") + " " + night.getInt("takeOff"));
        // start_at is the epoch milliseconds of the local fall-asleep time in the JVM's default
        // zone.
        assertEquals(fellAsleep.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), night.getLong("start_at"));
        // 22:00 to 06:00 is 8 h, that is 28 800 000 ms.
        assertEquals(8 * 3600000L, nights.get(1).getLong("end_at") - nights.get(1).getLong("start_at"));
    }
}
