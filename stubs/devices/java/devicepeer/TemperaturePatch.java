package devicepeer;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

/**
 * Stand-in for the temperature patch of the wellarix SDK (com.wellarix.ble), showing the name "TempPatch". The phone
 * writes its commands to characteristic 34E1 and hears the answers on 34E2, each frame [command, length of what
 * follows, payload, check byte (the sum of the bytes before it)]. The query [9, 1, check] answers [9, 3, the
 * temperature in hundredths of a degree (2 bytes, low byte first), check].
 */
public class TemperaturePatch extends BlePeripheral {
    private final BluetoothGattCharacteristic answers;
    private int hundredths;

    public TemperaturePatch(String mac) {
        super("TempPatch", mac);
        BluetoothGattService service = addService("000034e0-0000-1000-8000-00805f9b34fb");
        addCharacteristic(service, "000034e1-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_WRITE);
        answers = addCharacteristic(service, "000034e2-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    }

    /** The temperature the patch measures, in degrees Celsius. */
    public void temperature(double celsius) {
        hundredths = (int) Math.round(celsius * 100);
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (value[0] == 9) {
            byte[] frame = {9, 3, (byte) hundredths, (byte) (hundredths >> 8), 0};
            frame[4] = (byte) (frame[0] + frame[1] + frame[2] + frame[3]);
            notify(answers, frame);
        }
    }
}
