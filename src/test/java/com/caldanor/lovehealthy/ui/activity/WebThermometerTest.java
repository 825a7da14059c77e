/*
 * Binds each of two LeYu thermometer models for a newly signed-in user and connects to it. Each
 * reading then reaches the page as its own continuousCallback call: first the stored one, then the
 * live one.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;

import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;

import devicepeer.LeYuThermometer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A health page reads the LeYu thermometers: each reading that the thermometer sends reaches the page. */
@RunWith(RobolectricTestRunner.class)
public class WebThermometerTest extends AppTestBase {

    @Test
    public void eachLeYuThermometerSendsItsReadingsToThePage() throws Exception {
        // Each row holds the model, the device_id, the device_sn and the Bluetooth address.
        String[][] thermometers = {{"MN58", "22", "MN58-T", "C0:11:22:33:44:22"}, {"LEYU", "23", "LEYU-T", "C0:11:22:33:44:23"}};
        for (int i = 0; i < thermometers.length; i++) {
            String[] t = thermometers[i];
            // Each model gets its own phone number, 13800000220 and then 13800000221.
            AppDriver.signIn(server, "1380000022" + i);
            WebPage page = WebPage.open("https://h5.health-portal.example/temperature.html");
            LeYuThermometer thermometer = new LeYuThermometer(t[0], t[3]);
            // 36.8 is kept as a stored reading and 37.25 is the measurement taken now, which is
            // the order the page receives them in.
            thermometer.remember(36.8);
            thermometer.measure(37.25);
            thermometer.switchOn();
            page.call("bindDevice4Health", "{\"device_id\":\"" + t[1] + "\",\"device_sn\":\"" + t[2] + "\",\"link_type\":\"1\"}");
            AppDriver.advance(11000);

            page.call("connectBLE4Health", "{\"deviceType\":\"5\"}");
            for (String temperature : new String[] {"36.8", "37.25"}) {
                // Each reading needs a second on the clock before the app calls the page with it.
                AppDriver.advance(1000);
                JSONObject data = new JSONObject(page.calledWith("continuousCallback")).getJSONObject("data");
                assertEquals(t[0], 1, data.getInt("state"));
                assertEquals(t[0], temperature, data.getJSONObject("result").getString("temperature"));
            }
            page.call("disconnect4Health", "");
            // Every screen is closed so that the next model starts with a fresh sign-in and page.
            AppDriver.closeAll();
        }
    }
}
