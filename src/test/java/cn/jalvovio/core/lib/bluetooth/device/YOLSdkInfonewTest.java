/*
 * Runs one scale reading end to end through YOLSdkInfonew. A QnScale peer is given its
 * measurements and switched on, and the adapter's scan callback collects what ScanManager finds.
 * The identity of the scanned BleDevice is copied into a ScaleDevice, and ScaleBleService is
 * started from it by hand. The Link class plays the connection side: it passes service discovery
 * on to the adapter and keeps each parsed JSON reading. The main looper is advanced by hand
 * between steps, so the scan must settle before the device is looked up, and the service must be
 * created and sent its command before the clock runs on for readings.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.content.pm.PackageManager;
import android.os.Looper;

import app.ble.api.BleDevice;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;

import com.dravanex.qnble.scanner.ScanManager;
import com.dravanex.scale.measure.ble.ScaleBleService;
import com.dravanex.scale.model.ScaleDevice;
import com.dravanex.scale.model.UserInfo;

import devicepeer.QnScale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The QN scale behind the SDK's licence check, which no test passes: the steps that the SDK takes once init
 * has passed (its scan, and the scale service that its connectDevice starts) are driven here, and the scale's
 * readings reach YOLSdkInfonew as they would then.
 */
@RunWith(RobolectricTestRunner.class)
public class YOLSdkInfonewTest {
    /**
     * The scan result is looked up under the device name, a colon and this address, so it must be
     * the address the QnScale advertises and the one passed to setDevice.
     */
    private static final String MAC = "C0:11:22:33:44:20";

    /** The facade's side of the link, as its DeviceConnection is. */
    private static class Link extends MMBleGattCallback implements IDeviceCallback {
        /**
         * Holds each parsed JSON string in the order it arrives; the test expects exactly one.
         */
        final List<String> readings = new ArrayList<>();
        DeviceInfo adapter;

        @Override
        public void onConnectSuccess(BluetoothGatt gatt, int status) {
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Only status 3 hands the link to the adapter; discovery with any other status is
            // ignored here.
            if (status == 3) {
                adapter.onServicesDiscovered(this);
            }
        }

        @Override
        public void onConnectFailure(Exception exception) {
        }

        /**
         * The code and the flag are dropped; only the JSON is kept for the assertions.
         */
        @Override
        public void onParseCallback(int code, String json, boolean b) {
            readings.add(json);
        }

        @Override
        public void connectStateCallback(boolean connected) {
        }
    }

    /**
     * Runs the main-looper tasks that fall due within the span and moves the clock forward; scan
     * results, the service's work and timed callbacks happen only inside these calls.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void scanConnectAndMeasureGiveTheStableWeightAndItsItems() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Declares LE support so that the SDK's Bluetooth feature checks pass under Robolectric.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        QnScale scale = new QnScale(MAC);
        // The values are queued before the scale is switched on; the reading asserted below
        // carries 62.4, the last of them, as its weight.
        scale.measure(500, 30.55, 61.8, 62.4);
        scale.switchOn();
        YOLSdkInfonew adapter = new YOLSdkInfonew(app, new MMBluetooth(app));
        adapter.setDevice("QN-Scale", MAC);
        HashMap<String, HashMap<String, Object>> found = new HashMap<>();
        // The scan callback's map is merged into found; the scanning itself is started on
        // ScanManager on the next line, and the 100 ms advance lets the result arrive before the
        // lookup.
        adapter.scanBluetooth(found::putAll, 10000);
        ScanManager.getInstance().startScan(app);
        advance(100);
        // The lookup throws NullPointerException if the scan did not deliver this key.
        BleDevice device = (BleDevice) found.get("QN-Scale:" + MAC).get("device");

        Link link = new Link();
        link.adapter = adapter;
        adapter.connectDevice(link, null, null, null);
        // Mac, category, model id and algorithm are copied from the scanned device, so the service
        // addresses the same scale the scan found.
        ScaleDevice scaleDevice = new ScaleDevice();
        scaleDevice.setMac(device.getMac());
        scaleDevice.setScaleCategory(device.getScaleCategory());
        scaleDevice.setModelId(device.getModelId());
        scaleDevice.setAlgorithm(device.getAlgorithm());
        ScaleBleService.startScaleService(app, scaleDevice, new UserInfo(170, true, 0));
        // Under Robolectric startScaleService only records the intent; building the service from
        // getNextStartedService and calling create and startCommand is what runs it.
        Robolectric.buildService(ScaleBleService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        advance(3000);

        // Exactly one parsed reading reaches the link within the 3 s advance.
        assertEquals(1, link.readings.size());
        JSONObject reading = new JSONObject(link.readings.get(0));
        // The four fields are joined into one string so that a single assertion shows all of them
        // when it fails.
        assertEquals("7 62.4 21.6 14.9", reading.getInt("deviceType") + " " + reading.getDouble("weight") + " "
                + reading.getDouble("bmi") + " " + reading.getDouble("inFat"));
        // Checks the scale's own display after the exchange, apart from the parsed JSON.
        assertEquals("62.40 14.9 21.6 98", scale.display());
    }
}
