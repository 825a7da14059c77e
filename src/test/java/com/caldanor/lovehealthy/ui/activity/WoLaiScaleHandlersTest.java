/*
 * Checks that a scale's reading travels through the app, first through web-page bridge calls and
 * then through MiaoHealthManager with one listener that collects weight readings as JSON. Each
 * scale is a ScaleSWAN that scaleShowing gives a fixed weight and impedance and switches on before
 * anything connects. ScaleSdk.runUntil drives the SDK until a condition holds, and it is the only
 * way these tests wait for a reading. Expected body-composition values are computed with
 * BodyCalculator from the same inputs the scale reports, so the tests compare against the SDK's
 * own formulas rather than against fixed numbers.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import cn.galvilio.icdevicemanager.ScaleSdk;
import cn.galvilio.icdevicemanager.util.BodyCalculator;
import cn.jalvovio.core.lib.bluetooth.PersonBean;
import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.MiaoHealthManager;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoBindListener;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.listeners.MiaoInitListener;
import cn.jalvovio.lib.model.DataBean;

import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;
import com.google.gson.Gson;

import devicepeer.ScaleSWAN;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The "SWAN" body-fat scale (WoLaiInfo and its scale SDK) from the health pages and through the device facade: the
 * reading that the scale sent, with the body composition of the user's figures.
 */
@RunWith(RobolectricTestRunner.class)
public class WoLaiScaleHandlersTest extends AppTestBase {
    private static final String MAC = "C0:11:22:33:44:03";

    /**
     * Runs before every test, so each test starts from ScaleSdk.freshStart() and scales or
     * connections left by an earlier test do not carry over.
     */
    @Before
    public void freshScaleSdk() throws Exception {
        ScaleSdk.freshStart();
    }

    /**
     * The weight and impedance are set before the scale is switched on, so the reading is in place
     * by the time the app can connect. With scaleShowing(mac, 70.0, 500), the app later reports a
     * weight of 70.0.
     */
    private static ScaleSWAN scaleShowing(String mac, double kg, int impedance) {
        ScaleSWAN scale = new ScaleSWAN(mac, false);
        scale.weigh(kg, impedance);
        scale.switchOn();
        return scale;
    }

    @Test
    public void theScalesReadingReachesThePage() throws Exception {
        // The scale has to exist and be on before the page asks to bind to it.
        scaleShowing(MAC, 70.0, 500);
        AppDriver.signIn(server, "13800000281");
        WebPage page = WebPage.open("https://h5.health-portal.example/devices.html");
        // page.call returns a request id, and answerTo(bind) later looks up the page's answer to
        // that id.
        String bind = page.call("bindDevice4Health", "{\"device_id\":\"8\",\"device_sn\":\"SWAN-BF\",\"link_type\":\"1\"}");
        // The bind answer is read only after 11000 ms of app time have passed.
        AppDriver.advance(11000);
        assertEquals("2", new JSONObject(page.answerTo(bind)).getJSONObject("data").get("state").toString());

        String measure = page.call("connectBLE4Health", "{\"deviceType\":\"4\"}");
        // The reply arrives as a message whose responseId equals the id that the call returned.
        // runUntil keeps driving the SDK until the latest message is that reply.
        ScaleSdk.runUntil(() -> measure.equals(page.lastMessage().optString("responseId")));
        JSONObject data = new JSONObject(page.lastMessage().getString("responseData")).getJSONObject("data");
        assertEquals(1, data.getInt("state"));
        JSONObject reading = data.getJSONObject("result");
        assertEquals(70.0, reading.getDouble("weight"), 1e-9);
        assertEquals("the app gives the scale no user figures", 0.0, reading.getDouble("inFat"), 1e-9);

        page.call("disconnect4Health", "");
        // Disconnecting is complete once every GATT client opened to the scale's address is
        // closed. allMatch is also true when no client was opened.
        ScaleSdk.runUntil(() -> shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts()
                .stream().allMatch(gatt -> shadowOf(gatt).isClosed()));
    }

    @Test
    public void eachUsersFiguresGiveTheirOwnComposition() throws Exception {
        // One Answers object serves as the init, bind and connect listener, and its onError
        // throws, so any error the facade reports fails the test.
        Answers answers = new Answers();
        MiaoApplication.init(RuntimeEnvironment.getApplication(), answers);
        // The two users have different scale addresses. Their PersonBean figures differ only in
        // the first and third values, so any difference in composition comes from those two
        // values.
        JSONObject man = measured(answers, "user-man", "C0:11:22:33:44:04", new PersonBean(1, 30, 175, 70));
        JSONObject woman = measured(answers, "user-woman", "C0:11:22:33:44:05", new PersonBean(2, 30, 160, 70));

        assertEquals(70.0, woman.getDouble("weight"), 1e-9);
        // The same impedance 500 and weight 70.0 go into both expected values. Only the third
        // argument (0 or 1) and the height (175 or 160) change between the two users.
        assertEquals(BodyCalculator.calculateFatRate(500, 0, 0, 30, 70.0, 175, 1, 0), man.getDouble("inFat"), 1e-9);
        assertEquals(BodyCalculator.calculateFatRate(500, 0, 1, 30, 70.0, 160, 1, 0), woman.getDouble("inFat"), 1e-9);
        // The second user's fat rate must also exceed the first's by more than 5, which catches
        // figures handed to the wrong user even if both values fit some formula.
        assertTrue(woman.getDouble("inFat") > man.getDouble("inFat") + 5);
        // BMI is checked within 0.011, unlike the 1e-9 used for the fat rate.
        assertEquals(BodyCalculator.calculateBmi(70.0, 160, 1, 0), woman.getDouble("bmi"), 0.011);
    }

    @Test
    public void theBoneMassReachesTheAppAsTheScaleSdkGaveIt() throws Exception {
        Answers answers = new Answers();
        MiaoApplication.init(RuntimeEnvironment.getApplication(), answers);
        JSONObject reading = measured(answers, "user-bone", "C0:11:22:33:44:06", new PersonBean(2, 30, 150, 70));

        // 2.2 kg (5 % of the fat-free mass, to 0.1 kg), not 2.21
        assertEquals(BodyCalculator.calculateBoneMass(500, 0, 1, 30, 70.0, 150, 1, 0), reading.getDouble("bone"), 1e-9);
    }

    /** The user binds a scale of their own and steps on it, connected with their figures; the reading as JSON. */
    private static JSONObject measured(Answers answers, String user, String mac, PersonBean figures) throws Exception {
        // The measured helper binds the scale to the named user and then connects with that user's
        // figures. It returns the first reading added after the connect, even if more readings
        // arrive.
        scaleShowing(mac, 70.0, 500);
        MiaoHealthManager devices = MiaoApplication.getMiaoHealthManager();
        devices.setUserId(user);
        devices.bindDevice("SWAN-BF", mac, answers);
        // The count is taken before connecting, so readings from an earlier user in the same test
        // are skipped.
        int before = answers.readings.size();
        devices.fetchBLEConnect("8", "SWAN-BF", mac, figures, 0, null, null, answers);
        ScaleSdk.runUntil(() -> answers.readings.size() > before);
        // All connections are dropped, so the next call to measured starts with none open.
        devices.disConnectAll();
        return new JSONObject(answers.readings.get(before));
    }

    /** What the device facade answers: the weight readings as the page gets them (JSON). */
    private static class Answers implements MiaoInitListener, MiaoBindListener, MiaoConnectBleListener {
        /**
         * Holds the weight readings in arrival order.
         */
        final List<String> readings = new ArrayList<>();

        @Override
        public <T extends DataBean> void onBleDataResponse(DataTypeEnum type, T reading) {
            // Only DATA_WEIGHT readings are kept; other data types are ignored.
            if (type == DataTypeEnum.DATA_WEIGHT) {
                // Gson writes the bean's fields, so the keys that the tests read (weight, inFat,
                // bmi, bone) are the reading's field names.
                readings.add(new Gson().toJson(reading));
            }
        }

        @Override
        public void onError(int code, String msg) {
            // The facade's message becomes the failure text.
            throw new AssertionError(msg);
        }

        /**
         * The remaining callbacks record nothing.
         */
        @Override
        public void onSuccess() {
        }

        @Override
        public void onBindDeviceSuccess(String deviceNo) {
        }

        @Override
        public void onBleStatusChange(int status, String msg) {
        }

        @Override
        public void onBleDeviceMsg(int code, Object msg) {
        }
    }
}
