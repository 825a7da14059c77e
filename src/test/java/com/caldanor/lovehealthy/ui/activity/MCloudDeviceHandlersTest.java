/*
 * Checks that readings from four kinds of health devices reach a web page through the page's
 * bridge calls. Most tests sign in with Bluetooth LE on, open the device page, create a device
 * object and bind it by scan (bindByScan) or by QR code (bindByQrCode). measure or temperature
 * then calls connectBLE4Health and waits in until, and disconnect ends the round. One test instead
 * feeds one message straight to the body-fat SDK class, and the last binds devices without
 * creating any device object, to check the failure answer.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Message;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.device.MCloudBodyFatSdkInfo;

import com.caldanor.core.barcode.ScanCameraActivity;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;

import devicepeer.BasalThermometerMCloud;
import devicepeer.BloodPressureMeterMCloud;
import devicepeer.BodyFatScaleMCloud;
import devicepeer.EarThermometerMCloud;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The mCloud devices from the health pages: the page's device handlers reach each adapter, which opens its
 * device through the mCloud measure service (com.sellarel.mcloud.background); the service finds the device
 * stand-in, speaks to it in its own threads and hands the reading back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class MCloudDeviceHandlersTest extends AppTestBase {
    /**
     * Address given to each device object that takes one; every test creates its own object.
     */
    private static final String MAC = "C0:11:22:33:44:11";

    /**
     * Frames are drawn only as the test moves the phone's clock: a running animation would otherwise move the clock
     * on by itself, faster than the service's threads (which have 100 ms between "opened" and the first command).
     */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** A phone with Bluetooth LE, switched on. */
    private static WebPage signInAndOpen(String phone) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppDriver.signIn(server, phone);
        return WebPage.open("https://h5.health-portal.example/devices.html");
    }

    /** Lets the phone's clock run, the service's threads working meanwhile, until the page gets such a message. */
    private static JSONObject until(WebPage page, Predicate<JSONObject> message) throws Exception {
        // The deadline is 20 s of real time. Each pass moves the emulated clock by 20 ms and also
        // sleeps 20 ms of real time so background threads run between checks; the loop stops at
        // the first message the predicate accepts.
        long end = System.currentTimeMillis() + 20000;
        while (!message.test(page.lastMessage())) {
            assertTrue("the page got no answer in time", System.currentTimeMillis() < end);
            AppDriver.advance(20);
            Thread.sleep(20);
        }
        return page.lastMessage();
    }

    /** The page asks for a measurement with the bound device of this function; the answer's data. */
    private static JSONObject measure(WebPage page, String deviceType) throws Exception {
        // page.call returns the request's id; the answer is the message whose responseId matches
        // it, and its responseData is itself a JSON string, parsed again to reach data.
        String id = page.call("connectBLE4Health", "{\"deviceType\":\"" + deviceType + "\"}");
        return new JSONObject(until(page, m -> id.equals(m.optString("responseId"))).getString("responseData"))
                .getJSONObject("data");
    }

    /** The temperature that the page is sent after asking for a measurement. */
    private static JSONObject temperature(WebPage page) throws Exception {
        // This call's id is not used: the temperature arrives as a separate continuousCallback
        // message whose data string holds data.result.
        page.call("connectBLE4Health", "{\"deviceType\":\"5\"}");
        return new JSONObject(until(page, m -> "continuousCallback".equals(m.optString("handlerName"))).getString("data"))
                .getJSONObject("data").getJSONObject("result");
    }

    /**
     * Binds with link_type 1, then moves the clock 11 s before answerTo(id) completes the bind
     * call.
     */
    private static void bindByScan(WebPage page, String deviceId, String deviceSn) throws Exception {
        String id = page.call("bindDevice4Health", "{\"device_id\":\"" + deviceId + "\",\"device_sn\":\"" + deviceSn
                + "\",\"link_type\":\"1\"}");
        AppDriver.advance(11000);
        page.answerTo(id);
    }

    /**
     * Binds with link_type 2: the web activity starts an activity for a result. The test launches
     * that intent as ScanCameraActivity, makes it read the serial with an SN- prefix, passes its
     * result code and intent back to the web activity, then answers the bind call.
     */
    private static void bindByQrCode(WebPage page, String deviceId, String deviceSn) {
        Activity web = (Activity) page.view.getContext();
        String id = page.call("bindDevice4Health", "{\"device_id\":\"" + deviceId + "\",\"device_sn\":\"" + deviceSn
                + "\",\"link_type\":\"2\"}");
        ShadowActivity.IntentForResult scan = shadowOf(web).getNextStartedActivityForResult();
        ScanCameraActivity camera = AppDriver.launch(ScanCameraActivity.class, scan.intent);
        camera.onScanQRCodeSuccess("SN-" + deviceSn);
        shadowOf(web).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        page.answerTo(id);
    }

    /** The page ends the measurement; the service closes the device. */
    private static void disconnect(WebPage page) throws Exception {
        page.call("disconnect4Health", "");
        AppDriver.advance(1000);
    }

    @Test
    public void bloodPressureReadingsReachThePage() throws Exception {
        WebPage page = signInAndOpen("13800001701");
        BloodPressureMeterMCloud meter = new BloodPressureMeterMCloud(MAC);
        meter.switchOn();
        bindByScan(page, "3", "MCLOUD-BP");

        // The reading is set on the meter before the page asks; state 1 marks a measured answer,
        // against 0 in the last test. The second round after disconnect shows the device can be
        // measured again.
        meter.measure(128, 84, 66);
        JSONObject first = measure(page, "1");
        assertEquals(1, first.getInt("state"));
        assertEquals("128/84 66", pressure(first.getJSONObject("result")));
        disconnect(page);

        meter.measure(141, 92, 75);
        assertEquals("141/92 75", pressure(measure(page, "1").getJSONObject("result")));
        disconnect(page);
    }

    /**
     * Joins gaoya, diya and xinlv as "a/b c"; for example 128, 84 and 66 give 128/84 66.
     */
    private static String pressure(JSONObject reading) throws Exception {
        return reading.getInt("gaoya") + "/" + reading.getInt("diya") + " " + reading.getInt("xinlv");
    }

    @Test
    public void bodyFatScaleReadingReachesThePage() throws Exception {
        WebPage page = signInAndOpen("13800001702");
        BodyFatScaleMCloud scale = new BodyFatScaleMCloud(MAC);
        // The muscle and bone the page gets are not among these arguments: 24.0 and 3.0 equal 60.0
        // × 40.0 / 100 and 60.0 × 5.0 / 100.
        scale.weigh(60.0, 20.5, 40.0, 55.5, 22.1, 1400, 5.0, 8);
        scale.switchOn();
        bindByScan(page, "4", "MCLOUD-BF");

        JSONObject weight = measure(page, "4").getJSONObject("result");
        assertEquals("60.0 kg", weight.getString("weight") + " " + weight.getString("unit"));
        assertEquals("fat 20.5 water 55.5 muscle 24.0 bone 3.0 bmi 22.1 bmr 1400",
                "fat " + weight.getDouble("inFat") + " water " + weight.getDouble("water") + " muscle "
                        + weight.getDouble("muscle") + " bone " + weight.getDouble("bone") + " bmi "
                        + weight.getDouble("bmi") + " bmr " + weight.getInt("bmr"));
        disconnect(page);
    }

    @Test
    public void bodyFatScaleSendsTheTotalWeightInTheMultiPersonMode() throws Exception {
        List<String> readings = new ArrayList<>();
        // No page or service is involved. The SDK class gets a callback through
        // onServicesDiscovered, then handles one message with what 514, arg1 3 and the weight
        // string as obj; each JSON string it parses is collected.
        MCloudBodyFatSdkInfo scale = new MCloudBodyFatSdkInfo(RuntimeEnvironment.getApplication());
        scale.onServicesDiscovered(new IDeviceCallback() {
            @Override
            public void onParseCallback(int code, String json, boolean b) {
                readings.add(json);
            }

            @Override
            public void connectStateCallback(boolean connected) {
            }
        });
        scale.handleMessage(Message.obtain(null, 514, 3, 0, "72.5"));
        assertEquals("72.5", new JSONObject(readings.get(0)).getString("weight"));
    }

    @Test
    public void basalThermometerTemperatureReachesThePage() throws Exception {
        WebPage page = signInAndOpen("13800001703");
        BasalThermometerMCloud thermometer = new BasalThermometerMCloud(MAC);
        thermometer.measure(36.62);
        thermometer.switchOn();
        bindByScan(page, "5", "MCLOUD-BT");

        assertEquals("36.62", temperature(page).getString("temperature"));
        disconnect(page);
    }

    @Test
    public void earThermometerMeasuresThenThePageCancels() throws Exception {
        WebPage page = signInAndOpen("13800001704");
        // This thermometer takes no address and is attached with plugIn rather than switched on.
        // It is bound by QR code as device_id 6 but measured with deviceType 5, the same type as
        // the basal thermometer.
        EarThermometerMCloud thermometer = new EarThermometerMCloud();
        thermometer.measure("37.1");
        thermometer.plugIn();
        bindByQrCode(page, "6", "MCLOUD-ET");

        assertEquals("37.1", temperature(page).getString("temperature"));
        // The link stays up after the reading; only disconnect ends it, as the final assert
        // checks.
        assertTrue(thermometer.isLinked());
        disconnect(page);
        assertFalse("the measurement is cancelled", thermometer.isLinked());
    }

    @Test
    public void aDeviceThatDoesNotAnswerIsReportedToThePage() throws Exception {
        WebPage page = signInAndOpen("13800001705");
        // No device object exists, so each bound type answers with state 0 and no result.
        // deviceType 1, 4 and 5 below pair with the device_id 3, 4 and 5 bound here.
        bindByQrCode(page, "3", "MCLOUD-BP");
        bindByQrCode(page, "4", "MCLOUD-BF");
        bindByQrCode(page, "5", "MCLOUD-BT");
        for (String deviceType : new String[] {"1", "4", "5"}) {
            JSONObject data = measure(page, deviceType);
            assertEquals(0, data.getInt("state"));
            assertFalse(data.has("result"));
            disconnect(page);
        }
    }
}
