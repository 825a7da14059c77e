package devicepeer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Stand-in for the band of the mltcode band core (com.android.mltcode.blecorelib, ble.connect): its service (ae00)
 * takes the phone's frames on ae01 and notifies its answers on ae02, each frame 0xAE, flags, payload length,
 * command, payload and the sum of the bytes before it. A sync request (0x20, a kind of record or 255 for all) is
 * answered with the kind and the band's count of that kind (2 bytes, big-endian): steps (0), sleep minutes (1),
 * heart rate (2). It can also drop the link, as a band going out of range.
 * <p>
 * Android's Bluetooth stack reports a closed link a moment after the phone's disconnect(), never within it, and not
 * after the phone's close(); Robolectric's GATT reports it at once, so once connected the band's link does as Android.
 */
public class WristBandMLT extends BlePeripheral {
    private final int[] counts;
    private final BluetoothGattCharacteristic answers;

    public WristBandMLT(String mac, int steps, int sleepMinutes, int heartRate) {
        super("MLT-BAND", mac);
        counts = new int[]{steps, sleepMinutes, heartRate};
        BluetoothGattService service = addService("0000ae00-0000-1000-8000-00805f9b34fb");
        addCharacteristic(service, "0000ae01-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_WRITE);
        answers = addCharacteristic(service, "0000ae02-0000-1000-8000-00805f9b34fb",
                BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] frame) {
        if (frame.length < 5 || frame[0] != (byte) 0xAE || sum(frame, frame.length - 1) != frame[frame.length - 1]
                || frame[3] != 0x20) {
            return;
        }
        int kind = frame[4] & 0xFF;
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        answer.write(0xAE);
        answer.write(0);
        answer.write(0);
        answer.write(0x20);
        answer.write(kind);
        for (int i = 0; i < counts.length; i++) {
            if (kind == 255 || kind == i) {
                answer.write(counts[i] >> 8);
                answer.write(counts[i]);
            }
        }
        answer.write(0);
        byte[] bytes = answer.toByteArray();
        bytes[2] = (byte) (bytes.length - 5);
        bytes[bytes.length - 1] = sum(bytes, bytes.length - 1);
        notify(answers, bytes);
    }

    @Override
    protected void onNotificationsEnabled(BluetoothGattCharacteristic characteristic) {
        for (BluetoothGatt gatt : links()) {
            if (!(shadowOf(gatt).getGattCallback() instanceof LaterDisconnection)) {
                shadowOf(gatt).setGattCallback(new LaterDisconnection(shadowOf(gatt).getGattCallback()));
            }
        }
    }

    /** The band leaves: the phone's link to it is lost. */
    public void dropLink() {
        for (BluetoothGatt gatt : links()) {
            if (shadowOf(gatt).isConnected()) {
                shadowOf(gatt).notifyDisconnection(getMac());
            }
        }
    }

    private List<BluetoothGatt> links() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(getMac())).getBluetoothGatts();
    }

    private static final class LaterDisconnection extends BluetoothGattCallback {
        private final BluetoothGattCallback link;

        LaterDisconnection(BluetoothGattCallback link) {
            this.link = link;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (!shadowOf(gatt).isClosed()) {
                        link.onConnectionStateChange(gatt, status, newState);
                    }
                });
            } else {
                link.onConnectionStateChange(gatt, status, newState);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            link.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            link.onDescriptorWrite(gatt, descriptor, status);
        }
    }

    private static byte sum(byte[] bytes, int count) {
        int sum = 0;
        for (int i = 0; i < count; i++) {
            sum += bytes[i];
        }
        return (byte) sum;
    }
}
