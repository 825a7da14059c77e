package devicepeer;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the multi-sport watch whose data the sync SDK (com.solmeza.multi) reads through its protocol
 * library (the replacement nativeprotocol.ProtocolUtils, which says the protocol). It keeps health records,
 * multi-sport records and GPS tracks, sends them one by one when asked, and may keep silent on a request.
 */
public class MultiSportWatch extends BlePeripheral {
    private final BluetoothGattCharacteristic channel;
    private final boolean timeline;
    private final int[] items;
    private final Set<Integer> silent = new HashSet<>();

    public MultiSportWatch(String mac, boolean timeline, int healthRecords, int activities, int gpsTracks) {
        super("MS-Watch", mac);
        channel = addCharacteristic(addService("5f3a0001-2b1c-4d9e-8a7f-0c1d2e3f4a50"), "5f3a0002-2b1c-4d9e-8a7f-0c1d2e3f4a50",
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        this.timeline = timeline;
        this.items = new int[] {healthRecords, activities, gpsTracks};
    }

    /** The watch never answers this request (1 activity count, 2 settings, 3 health, 4 records, 5 GPS). */
    public void silentOn(int request) {
        silent.add(request);
    }

    @Override
    protected void onNotificationsEnabled(BluetoothGattCharacteristic characteristic) {
        notify(channel, new byte[] {0, (byte) (timeline ? 1 : 0)});
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        byte request = value[0];
        if (silent.contains((int) request)) {
            return;
        }
        if (request == 1) {
            notify(channel, new byte[] {1, (byte) items[1], (byte) items[2]});
        } else if (request == 2) {
            notify(channel, new byte[] {2});
        } else if (request >= 3 && request <= 5) {
            int count = items[request - 3];
            for (int sent = count == 0 ? 0 : 1; sent <= count; sent++) {
                notify(channel, new byte[] {request, (byte) sent, (byte) count});
            }
        }
    }
}
