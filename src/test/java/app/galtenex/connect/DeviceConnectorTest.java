/*
 * Checks that a DeviceConnector hands the phone's current Wi-Fi to a WifiModuleDevice and reports
 * the id the device answers with. Each test puts the phone on the "Home" network through
 * Robolectric's Wi-Fi shadows, opens a device whose address it publishes in a system property, and
 * listens through a ConnectingStatusListener that feeds one queue. The two tests differ only in
 * the order of setStatusListener, connect and init2 before start, so both orders must end with the
 * same id and the same joined network.
 */
package app.galtenex.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import app.galtenex.core.config.task.DeviceConnectionTask;
import app.galtenex.listener.ConnectingStatusListener;

import devicepeer.WifiModuleDevice;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceConnectorTest {

    /** The phone on the "Home" network, as the connector reads it. */
    private static Context homeWifi() {
        Context context = RuntimeEnvironment.getApplication();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home");
        shadowOf(wifi).setBSSID("a0:b1:c2:d3:e4:f5");
        // The SSID and BSSID set here are the first and last words that device.joined must later
        // show, with the string given to connect between them.
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        return context;
    }

    private static ConnectingStatusListener hearing(BlockingQueue<String> heard) {
        return new ConnectingStatusListener() {
            @Override
            public void onReceiveSuccess(String deviceId) {
                // Success and failure go to one queue, so a failure arrives as the string
                // "failure" and fails the id comparison at once instead of waiting out the
                // timeout.
                heard.add(deviceId);
            }

            @Override
            public void onFailure() {
                heard.add("failure");
            }
        };
    }

    @Test
    public void theDeviceGetsThePhonesWifiAndAnswersWithItsId() throws Exception {
        Context context = homeWifi();
        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        // The bytes given to the device come back as its id in lower-case hex: C0 11 22 33 44 30
        // gives "c01122334430".
        try (WifiModuleDevice device = new WifiModuleDevice(new byte[]{(byte) 0xC0, 0x11, 0x22, 0x33, 0x44, 0x30})) {
            // Set before the connector is built and cleared in finally, so the other test never
            // sees this device's address.
            System.setProperty("galtenex.device", device.address());
            DeviceConnector connector = new DeviceConnector();
            connector.init2();
            connector.connect("secret-1", context);
            connector.setStatusListener(hearing(heard));
            connector.start();

            // poll waits at most 5 s and gives null on timeout, so a connector that never answers
            // fails here instead of hanging.
            assertEquals("c01122334430", heard.poll(5, TimeUnit.SECONDS));
            assertEquals("Home secret-1 a0:b1:c2:d3:e4:f5", device.joined);
            long end = System.currentTimeMillis() + 5000;
            // The connected flag can lag behind the id, so this waits for it for up to 5 s; after
            // disconnect it must be false either way.
            while (!DeviceConnectionTask.getInstance().isConnected() && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            connector.disconnect();
            assertFalse(DeviceConnectionTask.getInstance().isConnected());
        } finally {
            System.clearProperty("galtenex.device");
        }
    }

    @Test
    public void theWifiGivenBeforeInitReachesTheDeviceOnStart() throws Exception {
        Context context = homeWifi();
        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        // The last byte, 0x31 against 0x30 in the other test, gives a different id, so an answer
        // from the other test's device cannot pass.
        try (WifiModuleDevice device = new WifiModuleDevice(new byte[]{(byte) 0xC0, 0x11, 0x22, 0x33, 0x44, 0x31})) {
            System.setProperty("galtenex.device", device.address());
            DeviceConnector connector = new DeviceConnector();
            connector.setStatusListener(hearing(heard));
            connector.connect("secret-1", context);
            connector.init2();
            connector.start();

            assertEquals("c01122334431", heard.poll(5, TimeUnit.SECONDS));
            assertEquals("Home secret-1 a0:b1:c2:d3:e4:f5", device.joined);
            connector.disconnect();
        } finally {
            System.clearProperty("galtenex.device");
        }
    }
}
