/*
 * Connects a BleGattManager to a LightVibeDevice and checks both sides of the exchange: what the
 * BleCallback hears, flattened into strings, and what the device writes into its heard list.
 * Status bytes and any byte[] carried by handleMessage are written as hex; features, responses,
 * data and errors are ignored. The connect must produce exactly three callbacks before the
 * commands go out, and the five commands three more.
 */
package cc.norvaria.sdk.ble.manger;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.os.Message;

import cc.norvaria.sdk.ble.utils.DeviceInfo;

import devicepeer.LightVibeDevice;
import devicepeer.SleepSensor;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BleGattManagerTest {
    private static final String MAC = "C0:11:22:33:44:31";

    /**
     * Two upper-case digits per byte with no separator, so a one-byte status reads "57" and a
     * seven-byte message "00000000000000".
     */
    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    @Test
    public void connectsThenTheDeviceAnswersNameLedVibrateStatusAndBattery() throws Exception {
        LightVibeDevice device = new LightVibeDevice(MAC, 87);
        device.switchOn();
        List<String> heard = new CopyOnWriteArrayList<>();
        BleCallback callback = new BleCallback() {
            public void onConnectComplete(DeviceInfo deviceInfo) {
                heard.add("connected, software " + deviceInfo.swVn);
            }

            public void onBondComplete(DeviceInfo deviceInfo) {
                heard.add("bonded");
            }

            public void onDisconnected() {
                heard.add("disconnected");
            }

            public void onStatus(byte[] status) {
                heard.add("status " + hex(status));
            }

            public void onFeatures(byte[] features) {
            }

            public void onResponse(short head, byte[] payload) {
            }

            public void onData(byte[] data) {
            }

            public void onError(byte[] frame) {
            }

            public void handleMessage(Message message) {
                heard.add(message.what + (message.obj instanceof byte[] ? " " + hex((byte[]) message.obj) : ""));
            }
        };
        DeviceInfo info = new DeviceInfo();
        // The serial put here is what the device hears first, as "serial NV20240001".
        info.sn = "NV20240001";
        BleGattManager manager = new BleGattManager(RuntimeEnvironment.getApplication(),
                BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC), info, callback);
        manager.connect(CoreConnectManger.ConnectType.NORMAL);
        // Three entries: the connect callback with the software version, then a status message and
        // onStatus; onBondComplete is not expected at all.
        SleepSensor.runUntil(() -> heard.size() == 3);
        manager.sendName("Lamp");
        manager.setLedPattern(true);
        manager.setVibrate(true);
        manager.refreshStatus();
        manager.refreshBattery();
        // Six in total means three more after the commands; the disconnected entry comes after
        // disconnect and is still in the list when it is compared.
        SleepSensor.runUntil(() -> heard.size() == 6);
        manager.disconnect();

        // the connect ends with the device's status (message 117) and battery; the name is taken (118)
        assertEquals(Arrays.asList("connected, software 261", "117 00000000000000", "status 57",
                "118 A100140100B6", "117 01000100000000", "status 57", "disconnected"), heard);
        // Both lists are compared in order, so a command sent twice, left out or sent in another
        // order fails here.
        assertEquals(Arrays.asList("serial NV20240001", "status request", "status request", "name Lamp",
                "outputs 1110000", "outputs 1010000"), device.heard);
    }
}
