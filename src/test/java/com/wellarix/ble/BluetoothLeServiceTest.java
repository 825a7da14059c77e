/*
 * Binds BluetoothLeService with BLE declared as supported, then drives scan, connect,
 * notifications and a real-time-data query against a simulated temperature patch, collecting the
 * service's broadcasts. It also checks DeviceInfoManager's bound state before and after saving a
 * device, and that connecting to a saved device the phone cannot find fails.
 */
package com.wellarix.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Looper;

import devicepeer.TemperaturePatch;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lib.device.model.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLeServiceTest {
    /**
     * The prefix shared by the service's broadcast actions; the receiver strips it so that entries
     * read as "ADD_DEVICE" and so on.
     */
    private static final String ACTION = "com.wellarix.smartpregnant.ACTION_";

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static BluetoothLeService bind(Application app) {
        // BLE support is declared on the shadow package manager before the service is bound.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        List<BluetoothLeService> bound = new ArrayList<>();
        app.bindService(new Intent(app, BluetoothLeService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                bound.add(((BluetoothLeService.LocalBinder) binder).getService());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        // Runs the queued bind so that onServiceConnected has filled bound before get(0) reads it.
        advance(0);
        return bound.get(0);
    }

    @Test
    public void addScanFindsThePatchWhoseTemperatureReachesTheBroadcastAndTheDeviceIsSaved() {
        Application app = RuntimeEnvironment.getApplication();
        TemperaturePatch patch = new TemperaturePatch("C0:11:22:33:44:61");
        patch.temperature(36.55);
        patch.switchOn();
        List<String> heard = new ArrayList<>();
        IntentFilter filter = new IntentFilter(ACTION + "ADD_DEVICE");
        filter.addAction(ACTION + "GATT_SERVICES_DISCOVERED");
        filter.addAction(ACTION + "DIS_RTD_PARSE");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction().substring(ACTION.length());
                // Skips an action equal to the last entry, so a run of identical broadcasts
                // without extra data is recorded once; an entry carrying data never equals a bare
                // action name.
                if (heard.isEmpty() || !heard.get(heard.size() - 1).equals(action)) {
                    heard.add(action + (intent.hasExtra("com.wellarix.smartpregnant.EXTRA_DATA")
                            ? " " + intent.getStringExtra("com.wellarix.smartpregnant.EXTRA_DATA") : ""));
                }
            }
        }, filter, Context.RECEIVER_EXPORTED);
        BluetoothLeService service = bind(app);

        service.startAddDeviceScan(app);
        // 300 ms of scanning is enough for the service to find the switched-on patch and set
        // bluetoothDevice, which supplies the name and address below.
        advance(300);
        service.stopLeScan();
        DeviceInfo found = new DeviceInfo();
        found.setName(service.bluetoothDevice.getName());
        found.setAddress(service.bluetoothDevice.getAddress());
        service.setDeviceInfo(found);
        assertTrue(service.connectToDevice());
        advance(500);
        // Notifications are enabled before the query frame is sent, so the patch's reply reaches
        // the parser and comes back as DIS_RTD_PARSE.
        service.setCharacteristicNotify(service.getNotifyCharacteristic(), true);
        service.sendFrame(RtdFrameParser.buildQueryCommand());
        advance(500);
        assertEquals("[ADD_DEVICE, GATT_SERVICES_DISCOVERED, DIS_RTD_PARSE 36.55℃]", heard.toString());

        DeviceInfoManager devices = DeviceInfoManager.getInstance(app);
        // getBoundState gives 1 while no device is saved and 2 once one is.
        assertEquals("none bound yet", 1, devices.getBoundState(app));
        devices.saveDevice(found);
        assertEquals(2, devices.getBoundState(app));
        // The saved name, TempPatch, is the one read from the scanned device.
        assertEquals("TempPatch C0:11:22:33:44:61", devices.getDevice().getName() + " " + devices.getDevice().getAddress());
    }

    @Test
    public void aSavedPatchWhoseNameThePhoneDoesNotKnowIsNotConnected() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothLeService service = bind(app);
        service.startAddDeviceScan(app);
        DeviceInfo saved = new DeviceInfo();
        saved.setName("TempPatch");
        saved.setAddress("C0:11:22:33:44:62");
        service.setDeviceInfo(saved);

        // No patch is switched on in this test, so the saved address matches no device and
        // connectToDevice returns false.
        assertFalse(service.connectToDevice());
    }
}
