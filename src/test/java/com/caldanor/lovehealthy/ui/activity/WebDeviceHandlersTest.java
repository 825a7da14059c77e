/*
 * Drives the device handlers the way the devices page would and checks each JSON answer's data
 * object. Every test signs a user in and opens the page, then calls handlers by name through the
 * WebPage helper. The helpers build on one another: ask sends a call, lets the clock run and waits
 * for the answer, and myDevices and bindByScan are built on ask. A meter has to be created and
 * switched on before a scan can bind it, and bindings stay with the user who made them, even after
 * every screen is closed.
 */
package com.caldanor.lovehealthy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;

import com.caldanor.core.barcode.ScanCameraActivity;
import com.caldanor.lovehealthy.AppDriver;
import com.caldanor.lovehealthy.AppTestBase;

import devicepeer.BloodPressureMeterLD;
import devicepeer.GlucoseMeterBJYC;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The device jobs of the health pages: a page in the web container calls the device handlers, which reach the
 * measuring devices (the stand-ins of stubs/devices) through the device facade that the main screen starts, and
 * the answers come back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebDeviceHandlersTest extends AppTestBase {
    /**
     * The address of the blood pressure meter. After a scan binds it, this address comes back as
     * the device_no of the user's device.
     */
    private static final String BP_MAC = "C0:11:22:33:44:01";
    private static final String GLUCOSE_MAC = "C0:11:22:33:44:02";

    /**
     * Each test signs in its own phone number, so the bound devices of one test never show up in
     * another.
     */
    private static WebPage signInAndOpen(String phone) {
        AppDriver.signIn(server, phone);
        return WebPage.open("https://h5.health-portal.example/devices.html");
    }

    /** The page's call, its answer after the phone's clock has run on so long. */
    private static JSONObject ask(WebPage page, String handler, String data, long millis) throws Exception {
        // The clock only runs after the call has been sent, so any wait in the handler starts from
        // that call. Its answer is then picked out by the call's id, not by taking the latest
        // message.
        String id = page.call(handler, data);
        AppDriver.advance(millis);
        return new JSONObject(page.answerTo(id));
    }

    /**
     * Type "1" is the blood pressure meters and "2" the glucose meters, as the later binds and
     * lists show. Only page 1 is ever asked for.
     */
    private static JSONArray myDevices(WebPage page, String type) throws Exception {
        return ask(page, "getMyDeviceList4Health", "{\"type\":\"" + type + "\",\"pageNo\":\"1\"}", 0)
                .getJSONObject("data").getJSONArray("userDeviceArray");
    }

    private static String bindByScan(WebPage page, String deviceId, String deviceSn) throws Exception {
        // The 11 seconds let the scan come to an end before the answer is read. The state comes
        // back as "0" when no meter was found and as "2" when one was bound.
        return ask(page, "bindDevice4Health", "{\"device_id\":\"" + deviceId + "\",\"device_sn\":\"" + deviceSn
                + "\",\"link_type\":\"1\"}", 11000).getJSONObject("data").get("state").toString();
    }

    @Test
    public void catalogueAndMyDevicesOfEachUser() throws Exception {
        WebPage page = signInAndOpen("13800000201");
        JSONArray catalogue = ask(page, "getDeviceList4Health", "{\"type\":\"1\",\"pageNo\":\"1\"}", 0)
                .getJSONObject("data").getJSONArray("DeviceArray");
        // The type "1" catalogue holds two entries. The first is LD-BP, and it is still unbound
        // (isbind 0) because nothing has been bound yet.
        assertEquals(2, catalogue.length());
        assertEquals("LD-BP 0", catalogue.getJSONObject(0).getString("device_sn") + " "
                + catalogue.getJSONObject(0).getInt("isbind"));
        new BloodPressureMeterLD(BP_MAC).switchOn();
        bindByScan(page, "1", "LD-BP");

        JSONObject mine = myDevices(page, "1").getJSONObject(0);
        assertEquals("1 LD-BP " + BP_MAC + " 1", mine.getString("device_id") + " " + mine.getString("device_sn") + " "
                + mine.getString("device_no") + " " + mine.getInt("link_type"));
        // A blood pressure meter does not appear in the glucose list.
        assertEquals(0, myDevices(page, "2").length());
        // The catalogue reports the binding too: isbind changes from 0 to 1 for the same entry.
        assertEquals(1, ask(page, "getDeviceList4Health", "{\"type\":\"1\",\"pageNo\":\"1\"}", 0)
                .getJSONObject("data").getJSONArray("DeviceArray").getJSONObject(0).getInt("isbind"));

        // Every screen is closed before the other user signs in, so the page that opens next
        // belongs to that user.
        AppDriver.closeAll();
        assertEquals("another user has none", 0, myDevices(signInAndOpen("13800000202"), "1").length());
        AppDriver.closeAll();
        assertEquals("kept for the first user", 1, myDevices(signInAndOpen("13800000201"), "1").length());
    }

    @Test
    public void bindByScanFindsTheMeterOnlyWhenItIsOn() throws Exception {
        WebPage page = signInAndOpen("13800000203");
        // Bluetooth is turned on first, so the "0" that follows can only come from no meter being
        // on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertEquals("0", bindByScan(page, "1", "LD-BP"));

        new BloodPressureMeterLD(BP_MAC).switchOn();
        assertEquals("2", bindByScan(page, "1", "LD-BP"));
        assertEquals(BP_MAC, myDevices(page, "1").getJSONObject(0).getString("device_no"));
    }

    @Test
    public void bindByQrCodeScansTheUnitNumberThenChecksIt() throws Exception {
        WebPage page = signInAndOpen("13800000204");
        // Calls for a scan are started from this web screen, so its shadow is where the camera
        // request is found.
        Activity web = (Activity) page.view.getContext();
        // The same number is scanned twice. The first scan binds it ("2"), and the second scan of
        // a number already bound answers "3".
        for (String state : new String[] {"2", "3"}) {
            String id = page.call("bindDevice4Health", "{\"device_id\":\"2\",\"device_sn\":\"BJYC-BG\",\"link_type\":\"2\"}");
            // With link_type "2", the handler starts the QR camera for a result with request code
            // 1008 instead of making a Bluetooth scan.
            ShadowActivity.IntentForResult scan = shadowOf(web).getNextStartedActivityForResult();
            assertEquals(1008, scan.requestCode);
            ScanCameraActivity camera = AppDriver.launch(ScanCameraActivity.class, scan.intent);
            camera.onScanQRCodeSuccess("SN-0001");
            // The camera's result code and intent are passed back to the web screen, and only then
            // does the handler answer the page.
            shadowOf(web).receiveResult(scan.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
            assertEquals(state, new JSONObject(page.answerTo(id)).getJSONObject("data").get("state").toString());
        }
        // For a unit bound by QR code, device_no holds the scanned text instead of a Bluetooth
        // address.
        assertEquals("SN-0001", myDevices(page, "2").getJSONObject(0).getString("device_no"));
    }

    @Test
    public void dataSourceAndUnbindChangeMyDevices() throws Exception {
        WebPage page = signInAndOpen("13800000205");
        new GlucoseMeterBJYC(GLUCOSE_MAC).switchOn();
        bindByScan(page, "2", "BJYC-BG");
        String device = "\"device_sn\":\"BJYC-BG\",\"device_no\":\"" + GLUCOSE_MAC + "\"";

        // Setting data_source 2 for functionType 2 succeeds, and the change shows up in the first
        // function_info entry of the listed device.
        assertTrue(ask(page, "setDeviceState4Health", "{" + device + ",\"data_source\":\"2\",\"functionType\":\"2\"}", 0)
                .getJSONObject("data").getBoolean("state"));
        assertEquals(2, myDevices(page, "2").getJSONObject(0).getJSONArray("function_info").getJSONObject(0)
                .getInt("data_source"));
        // Function type 3 is not one of this device's functions, so the state comes back false.
        assertEquals("a function the device lacks", false, ask(page, "setDeviceState4Health", "{" + device
                + ",\"data_source\":\"1\",\"functionType\":\"3\"}", 0).getJSONObject("data").getBoolean("state"));

        assertTrue(ask(page, "unbindDevice4Health", "{" + device + "}", 0).getJSONObject("data").getBoolean("state"));
        // A second unbind of the same device fails, because it is no longer bound.
        assertEquals(false, ask(page, "unbindDevice4Health", "{" + device + "}", 0).getJSONObject("data").getBoolean("state"));
        assertEquals(0, myDevices(page, "2").length());
    }

    @Test
    public void bloodPressureReadingReachesThePageThenDisconnect() throws Exception {
        WebPage page = signInAndOpen("13800000206");
        BloodPressureMeterLD meter = new BloodPressureMeterLD(BP_MAC);
        // The reading is set before the meter is switched on, so it is ready to send as soon as
        // the app connects.
        meter.measure(132, 86, 70);
        meter.switchOn();
        bindByScan(page, "1", "LD-BP");

        JSONObject data = ask(page, "connectBLE4Health", "{\"deviceType\":\"1\"}", 1000).getJSONObject("data");
        assertEquals(1, data.getInt("state"));
        JSONObject reading = data.getJSONObject("result");
        // The gaoya, diya and xinlv fields carry the 132, 86 and 70 that the meter measured.
        assertEquals("132/86 70", reading.getInt("gaoya") + "/" + reading.getInt("diya") + " " + reading.getInt("xinlv"));

        page.call("disconnect4Health", "");
        // The first GATT connection made to the meter's address has to be closed once the page
        // asks to disconnect.
        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(BP_MAC)).getBluetoothGatts().get(0);
        assertTrue(shadowOf(gatt).isClosed());
    }

    @Test
    public void glucoseReadingReachesThePage() throws Exception {
        WebPage page = signInAndOpen("13800000207");
        GlucoseMeterBJYC meter = new GlucoseMeterBJYC(GLUCOSE_MAC);
        meter.measure(5.6);
        meter.switchOn();
        bindByScan(page, "2", "BJYC-BG");

        JSONObject data = ask(page, "connectBLE4Health", "{\"deviceType\":\"2\"}", 1000).getJSONObject("data");
        // The value is a double, so it is compared within 1e-6.
        assertEquals(5.6, data.getJSONObject("result").getDouble("glucoseValue"), 1e-6);
        page.call("disconnect4Health", "");
    }
}
