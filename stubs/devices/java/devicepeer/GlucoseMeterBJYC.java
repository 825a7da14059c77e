package devicepeer;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

/**
 * Stand-in for the "BJYC" glucose meter that GlucoseMeterDevice reads. It has the Bluetooth Glucose service
 * (1808) with its Glucose Measurement characteristic (2A18); when the phone switches that characteristic's
 * notifications on, it sends its reading as a glucose measurement record: flags, sequence number, base time,
 * the concentration as an SFLOAT in 0.1 mmol/L (exponent -1), and type and sample location.
 */
public class GlucoseMeterBJYC extends BlePeripheral {
    private final BluetoothGattCharacteristic measurement;
    private int sequence;
    private int tenthsMmolPerL;

    public GlucoseMeterBJYC(String mac) {
        super("BJYC", mac);
        BluetoothGattService service = addService("00001808-0000-1000-8000-00805f9b34fb");
        measurement = addCharacteristic(service, "00002a18-0000-1000-8000-00805f9b34fb",
                BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    }

    /** The reading the meter sends when the phone next asks for notifications. */
    public void measure(double mmolPerL) {
        tenthsMmolPerL = (int) Math.round(mmolPerL * 10);
    }

    @Override
    protected void onNotificationsEnabled(BluetoothGattCharacteristic characteristic) {
        if (characteristic.getUuid().equals(measurement.getUuid())) {
            sequence++;
            notify(measurement, new byte[] {
                    0x06, (byte) sequence, (byte) (sequence >> 8),
                    (byte) 0xE9, 0x07, 5, 20, 8, 30, 0,
                    (byte) tenthsMmolPerL, (byte) (0xF0 | (tenthsMmolPerL >> 8) & 0x0F),
                    0x11});
        }
    }
}
