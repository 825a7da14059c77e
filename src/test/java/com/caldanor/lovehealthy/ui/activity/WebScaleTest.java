package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;

import com.caldanor.core.util.Logger;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;

import devicepeer.LovemoScale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

    private static WebPage bindByScan(String phone, String deviceId, String deviceSn) {
        AppDriver.signIn(server, phone);
        WebPage page = WebPage.open("https://h5.health-portal.example/weight.html");
        page.call("bindDevice4Health", "{\"device_id\":\"" + deviceId + "\",\"device_sn\":\"" + deviceSn + "\",\"link_type\":\"1\"}");
        AppDriver.advance(11000);
        return page;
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
        WebPage page = bindByScan("13800000210", "21", "M1-SCALE");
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
}
