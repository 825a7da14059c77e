/*
 * Binds a body-fat scale by scan and then connects to it from the weight page. For the lovemo
 * scale, the answer's result holds the measured values. The QN scale never gets past its SDK's
 * start: the scan finds nothing, and a log line shows the check's failure code.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;

import com.yolanda.health.qnblesdk.constant.CheckStatus;

import devicepeer.LovemoScale;
import devicepeer.QnScale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * A health page connects to the body-fat scales: the lovemo scale's settled weight reaches the page; the QN
 * scale stops at its SDK's licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScaleTest extends AppTestBase {

    private static WebPage signInAndOpen(String phone) {
        AppDriver.signIn(server, phone);
        return WebPage.open("https://h5.health-portal.example/weight.html");
    }

    /** Binds the scale that a scan finds; returns the state of the binding (2 bound, 0 none found). */
    private static String bindByScan(WebPage page, String deviceId, String deviceSn) throws Exception {
        // link_type "1" asks for a Bluetooth scan. The clock then runs 11 seconds before the
        // answer is read, so the scan has ended.
        String id = page.call("bindDevice4Health", "{\"device_id\":\"" + deviceId + "\",\"device_sn\":\"" + deviceSn
                + "\",\"link_type\":\"1\"}");
        AppDriver.advance(11000);
        return new JSONObject(page.answerTo(id)).getJSONObject("data").get("state").toString();
    }

    @Test
    public void lovemoScaleSendsWeightAndAnalysis() throws Exception {
        LovemoScale scale = new LovemoScale("C0:11:22:33:44:21");
        // The values map to weight 65.3, inFat 21.4, bmi 22.6, bone 2.8, muscle 48.1, water 55.2
        // and bmr 1460, as the assertions read them back.
        scale.measure(65.3, 21.4, 22.6, 2.8, 48.1, 55.2, 1460);
        scale.switchOn();
        WebPage page = signInAndOpen("13800000210");
        bindByScan(page, "21", "M1-SCALE");

        String id = page.call("connectBLE4Health", "{\"deviceType\":\"4\"}");
        // Three seconds is long enough for the scale to send a settled reading before the answer
        // is awaited.
        AppDriver.advance(3000);
        JSONObject result = new JSONObject(page.answerTo(id)).getJSONObject("data").getJSONObject("result");
        // Weight is read as a string, so it has to match "65.3" exactly, while the other values
        // are read as doubles.
        assertEquals("the settled weight, not a settling one", "65.3 2.8 48.1 55.2", result.getString("weight") + " "
                + result.getDouble("bone") + " " + result.getDouble("muscle") + " " + result.getDouble("water"));
    }

    @Test
    public void lovemoScaleSendsBodyFatBmrAndBmi() throws Exception {
        LovemoScale scale = new LovemoScale("C0:11:22:33:44:22");
        scale.measure(65.3, 21.4, 22.6, 2.8, 48.1, 55.2, 1460);
        scale.switchOn();
        WebPage page = signInAndOpen("13800000212");
        bindByScan(page, "21", "M1-SCALE");

        String id = page.call("connectBLE4Health", "{\"deviceType\":\"4\"}");
        AppDriver.advance(3000);
        JSONObject result = new JSONObject(page.answerTo(id)).getJSONObject("data").getJSONObject("result");
        assertEquals("21.4 1460 22.6", result.getDouble("inFat") + " " + result.getInt("bmr") + " "
                + result.getDouble("bmi"));
    }

    @Test
    public void qnScaleEndsAtTheFailedLicenceCheck() throws Exception {
        // Turns on the Bluetooth LE feature so that the QN path goes on to start its SDK.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        new QnScale("C0:11:22:33:44:20").switchOn();
        String state = bindByScan(signInAndOpen("13800000211"), "20", "QN-SCALE");

        String failed = "initSDK ===== code:" + CheckStatus.ERROR_FIRST_DATA_FILE_URI.getCode();
        // Waits for the SDK's log line that carries the code of this check status, which shows the
        // start failed before any scan.
        AppDriver.waitUntil(() -> ShadowLog.getLogsForTag("YOLSdkInfonew").stream().anyMatch(item -> item.msg.startsWith(failed)));
        assertEquals("the scale is on, but the SDK does not scan", "0", state);
    }
}
