package devicepeer;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.Arrays;

/**
 * Stand-in for the "LD" blood-pressure meter that XiEnBPInfo reads. When the phone writes the read command
 * FF FF 05 01 FA, it notifies its reading as one frame: bytes 1-3 FF FF 49, byte 5 the pulse, byte 6 the
 * systolic and byte 7 the diastolic pressure (mmHg); bytes 0 and 4, which the adapter does not read, are 0.
 */
public class BloodPressureMeterLD extends BlePeripheral {
    private static final byte[] READ_SYSTEM = {(byte) 0xFF, (byte) 0xFF, 0x05, 0x01, (byte) 0xFA};
    private final BluetoothGattCharacteristic data;
    private final BluetoothGattCharacteristic command;
    private int systolic;
    private int diastolic;
    private int pulse;

    public BloodPressureMeterLD(String mac) {
        super("LD", mac);
        BluetoothGattService service = addService("01000000-0000-0000-0000-000000000080");
        data = addCharacteristic(service, "02000000-0000-0000-0000-000000000080",
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ);
        command = addCharacteristic(service, "05000000-0000-0000-0000-000000000080", BluetoothGattCharacteristic.PROPERTY_WRITE);
    }

    /** The reading the meter gives at its next read command. */
    public void measure(int systolic, int diastolic, int pulse) {
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.pulse = pulse;
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic.getUuid().equals(command.getUuid()) && Arrays.equals(value, READ_SYSTEM)) {
            notify(data, new byte[] {0, (byte) 0xFF, (byte) 0xFF, 0x49, 0, (byte) pulse, (byte) systolic, (byte) diastolic});
        }
    }
}
