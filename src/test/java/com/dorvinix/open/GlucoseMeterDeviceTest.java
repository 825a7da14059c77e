/*
 * Tests feeds GlucoseMeterDevice one hex record for a reading above 25.5 mmol/L and checks the
 * JSON it passes to the device callback.
 */
package com.dorvinix.open;

import static org.junit.Assert.assertEquals;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlucoseMeterDeviceTest {
    @Test
    public void glucoseAbove25Point5UsesTheWholeMantissa() {
        List<String> readings = new ArrayList<>();
        GlucoseMeterDevice meter = new GlucoseMeterDevice(RuntimeEnvironment.getApplication(), null);
        // onServicesDiscovered registers the callback that receives the parsed reading; connection
        // state is ignored here.
        meter.onServicesDiscovered(new IDeviceCallback() {
            @Override
            public void onParseCallback(int code, String json, boolean b) {
                readings.add(json);
            }

            @Override
            public void connectStateCallback(boolean connected) {
            }
        });

        // 27.0 mmol/L: mantissa 270 = 0x10E, exponent -1: SFLOAT bytes 0E F1, then type and location 11
        meter.parseGlucoseData("06010000E90705140809000EF111");

        // A mantissa of 270 times ten to the minus one gives 27.0, written as 27 in the JSON, with
        // deviceType 4.
        assertEquals("{\"deviceType\":4,\"glucoseValue\":27}", readings.get(0));
    }
}
