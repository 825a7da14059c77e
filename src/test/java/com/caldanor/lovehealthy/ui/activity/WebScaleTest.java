package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.caldanor.core.util.Logger;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;

import com.yolanda.health.qnblesdk.constant.CheckStatus;

import devicepeer.LovemoScale;
import devicepeer.QnScale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * A health page connects to the body-fat scales. Their readings reach the web screen as device messages, which
 * it writes to its log.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScaleTest extends AppTestBase {

    @After
    public void logOff() {
        Logger.setLogEnabled(false);
    }

    private static WebPage signInAndOpen(String phone) {
        AppDriver.signIn(server, phone);
        return WebPage.open("https://h5.health-portal.example/weight.html");
    }

    /** Binds the scale that a scan finds; returns the state of the binding (2 bound, 0 none found). */
    private static String bindByScan(WebPage page, String deviceId, String deviceSn) throws Exception {
        String id = page.call("bindDevice4Health", "{\"device_id\":\"" + deviceId + "\",\"device_sn\":\"" + deviceSn
                + "\",\"link_type\":\"1\"}");
        AppDriver.advance(11000);
        return new JSONObject(page.answerTo(id)).getJSONObject("data").get("state").toString();
    }

    /** The readings of kind deviceType 7 (weight) that the web screen logged. */
    private static List<JSONObject> weightMessages() throws Exception {
        List<JSONObject> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(WebBrowserActivity.TAG)) {
            if (item.msg.startsWith("{") && new JSONObject(item.msg).optInt("deviceType") == 7) {
                messages.add(new JSONObject(item.msg));
            }
        }
        return messages;
    }

    @Test
    public void lovemoScaleSendsWeightAndAnalysis() throws Exception {
        LovemoScale scale = new LovemoScale("C0:11:22:33:44:21");
        scale.measure(65.3, 21.4, 22.6, 2.8, 48.1, 55.2, 1460);
        scale.switchOn();
        WebPage page = signInAndOpen("13800000210");
        bindByScan(page, "21", "M1-SCALE");
        Logger.setLogEnabled(true);

        page.call("connectBLE4Health", "{\"deviceType\":\"4\"}");
        AppDriver.advance(3000);
        List<JSONObject> weights = weightMessages();
        assertEquals(3, weights.size());
        assertEquals("0 32.65", weights.get(0).getInt("operationType") + " " + weights.get(0).getString("weight"));
        JSONObject result = weights.get(2);
        assertEquals("1 65.3 2.8 48.1 55.2", result.getInt("operationType") + " " + result.getString("weight") + " "
                + result.getDouble("bone") + " " + result.getDouble("muscle") + " " + result.getDouble("water"));
    }

    @Test
    public void qnScaleEndsAtTheFailedLicenceCheck() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        new QnScale("C0:11:22:33:44:20").switchOn();
        String state = bindByScan(signInAndOpen("13800000211"), "20", "QN-SCALE");

        String failed = "initSDK ===== code:" + CheckStatus.ERROR_FIRST_DATA_FILE_URI.getCode();
        AppDriver.waitUntil(() -> ShadowLog.getLogsForTag("YOLSdkInfonew").stream().anyMatch(item -> item.msg.startsWith(failed)));
        assertEquals("the scale is on, but the SDK does not scan", "0", state);
    }
}
