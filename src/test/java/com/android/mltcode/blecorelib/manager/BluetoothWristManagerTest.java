/*
 * Drives the MLT wristband SDK against a WristBandMLT peer along two paths. The first goes through
 * BluetoothWristManager: initialise, scan, take the scanned device, attach listeners and
 * auto-connect, connect, sync steps, write a raw frame, lose the link so that auto-connect
 * reconnects once, then disconnect. Every callback is appended to heard, and the whole sequence is
 * asserted in order. The second uses DeviceManager directly and checks that a sync frame sent with
 * a callback is reported as written before the band's answer arrives. The main-looper clock is
 * advanced by hand, so each wait decides which callbacks have run.
 */
package com.android.mltcode.blecorelib.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.android.mltcode.blecorelib.cmd.Command;
import com.android.mltcode.blecorelib.listener.BleInitListener;
import com.android.mltcode.blecorelib.listener.BleStateListener;
import com.android.mltcode.blecorelib.listener.CommandCallback;
import com.android.mltcode.blecorelib.listener.WristScannerListener;
import com.android.mltcode.blecorelib.mode.SyncDataMode;

import ble.connect.DeviceBase;
import ble.sdk.core.impl.scan.BleDevice;
import ble.sdk.core.impl.scan.ScannerParams;

import devicepeer.WristBandMLT;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BluetoothWristManagerTest {
    private static final String MAC = "C0:11:22:33:44:32";

    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void scanConnectSyncReconnectAfterALostLinkAndDisconnect() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Registers media info for the default notification sound, so a MediaPlayer given that URI
        // can be prepared under Robolectric; 500 and 0 are its duration and preparation delay in
        // ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        WristBandMLT band = new WristBandMLT(MAC, 8000, 420, 62);
        band.switchOn();
        List<String> heard = new ArrayList<>();
        List<BleDevice> found = new ArrayList<>();
        BluetoothWristManager wrist = BluetoothWristManager.getInstance();
        wrist.initialize(context, new BleInitListener() {
            public void onInitializeSuccess() {
                heard.add("initialized");
            }

            public void onInitializeFailure(String message) {
                heard.add(message);
            }
        });
        // The 3000 here matches the advance below, which lets the scan report SCANNING and then
        // SCANS_COMPLETION.
        wrist.startScan(new ScannerParams(3000, "MLT"), new WristScannerListener() {
            public void onScanSuccess(BleDevice bleDevice) {
                found.add(bleDevice);
            }

            public void onScanFailure(String message) {
                heard.add(message);
            }

            public void onScannerStatus(ScannerStatus status) {
                heard.add(status.name());
            }
        });
        advance(3000);

        // The listeners are set before connect, so the first CONNECTED is heard.
        IBleDevice device = wrist.getBleDevice();
        device.setStateListener(new BleStateListener() {
            public void onConectListener(IBleDevice.DeviceStatus status) {
                heard.add(status.name());
            }

            public void onConnectFailure(String message) {
                heard.add(message);
            }
        });
        device.setDataListener(data -> heard.add(data.getMode() + " " + Arrays.toString((byte[]) data.getData())));
        // After the dropped link this callback reports reconnecting true on attempt 1, and the
        // reconnect succeeds.
        device.setAutoConnect(true, 2, (reconnecting, attempts) -> heard.add("auto-connect " + reconnecting + " " + attempts));
        // The first device the scan reported; get(0) throws if the scan found none.
        device.connect(found.get(0).getDevice());
        advance(25000); // an idle link outlasts the 20 s discovery watchdog
        // This command has no callback; the band's answer comes through the data listener as the
        // DATA entry.
        device.sendCommand(new Command(SyncDataHelper.buildSyncCommand(SyncDataMode.STEP, false)));
        device.sendCommandWithCallback(new CommandCallback() {
            public void success(DeviceBase deviceBase, Command command, Object o) {
                heard.add("written " + Arrays.toString((byte[]) o));
            }

            public void error(DeviceBase deviceBase, Command command, String s) {
                heard.add(s);
            }

            public boolean timeout(DeviceBase deviceBase, Command command) {
                return false;
            }
        }, new Command(new byte[]{0x10, 1}));
        advance(100);
        // The dropped link gives DISCONNECT and then auto-connect; the 8 s advance covers the
        // reconnect and its service discovery.
        band.dropLink();
        advance(8000);
        // This requested disconnect is followed by no further auto-connect: the expected list ends
        // with DISCONNECT.
        device.disconnect();
        advance(6000);

        // the band answers the step sync with kind 0 and 8000 steps; a lost link reconnects once by itself
        assertEquals(Arrays.asList("initialized", "SCANNING", "SCANS_COMPLETION", "CONNECTED", "DISCOVERSERVICESING",
                "DISCOVERSERVICES_COMPLETED", "written [16, 1]", "DATA [-82, 0, 3, 32, 0, 31, 64, 48]",
                "DISCONNECT", "auto-connect true 1",
                "CONNECTED", "DISCOVERSERVICESING", "DISCOVERSERVICES_COMPLETED", "DISCONNECT"), heard);
    }

    @Test
    public void aSingleFrameSentWithACallbackTellsTheCallbackItWasWritten() {
        WristBandMLT band = new WristBandMLT(MAC, 8000, 420, 62);
        band.switchOn();
        List<String> heard = new ArrayList<>();
        // DeviceManager is used without the wrist manager's initialise or scan; it connects by
        // address to the band, which is already on.
        DeviceManager device = DeviceManager.getInstance();
        device.initialize(RuntimeEnvironment.getApplication());
        device.setDataListener(data -> heard.add(data.getMode() + " " + Arrays.toString((byte[]) data.getData())));
        device.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC));
        advance(3000);
        device.sendCommandWithCallback(new CommandCallback() {
            public void success(DeviceBase deviceBase, Command command, Object o) {
                heard.add("written " + Arrays.toString((byte[]) o));
            }

            public void error(DeviceBase deviceBase, Command command, String s) {
                heard.add(s);
            }

            public boolean timeout(DeviceBase deviceBase, Command command) {
                return false;
            }
        }, new Command(SyncDataHelper.buildSyncCommand(SyncDataMode.STEP, false)));
        advance(100);
        device.disconnect();
        advance(6000);

        // The written entry comes before DATA: the callback reports the sync frame as written
        // before the band's answer is read.
        assertEquals(Arrays.asList("written [-82, 0, 1, 32, 0, -49]", "DATA [-82, 0, 3, 32, 0, 31, 64, 48]"), heard);
    }
}
