package devicepeer;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Mio band of com.renvolix.android.ble.sdk: its service (ffb0) takes the phone's messages on ffb1
 * (the kind, then the text in UTF-8); the band keeps each as "kind text", as the alert it would show its wearer.
 */
public class MioBand extends BlePeripheral {
    public final List<String> alerts = new ArrayList<>();

    public MioBand(String mac) {
        super("MIO ALPHA", mac);
        addCharacteristic(addService("0000ffb0-0000-1000-8000-00805f9b34fb"), "0000ffb1-0000-1000-8000-00805f9b34fb",
                BluetoothGattCharacteristic.PROPERTY_WRITE);
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        alerts.add(value[0] + " " + new String(Arrays.copyOfRange(value, 1, value.length), StandardCharsets.UTF_8));
    }
}
