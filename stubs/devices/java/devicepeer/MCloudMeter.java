package devicepeer;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for an mCloud meter on Bluetooth LE, read by the mCloud measure service
 * (com.sellarel.mcloud.background): it speaks the service's frames (0xAA, channel, status, length, payload)
 * and answers the measurement command (channel 2) on its data characteristic with its reading as text, in
 * notifications of at most 20 bytes.
 */
public abstract class MCloudMeter extends BlePeripheral {
    private final BluetoothGattCharacteristic command;
    private final BluetoothGattCharacteristic data;

    /** A meter whose commands are written to one characteristic and whose answers another notifies. */
    protected MCloudMeter(String name, String mac, String service, String commandUuid, String dataUuid) {
        super(name, mac);
        BluetoothGattService gattService = addService(service);
        command = addCharacteristic(gattService, commandUuid, BluetoothGattCharacteristic.PROPERTY_WRITE);
        data = addCharacteristic(gattService, dataUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    }

    /** A meter whose one characteristic takes the commands and notifies the answers. */
    protected MCloudMeter(String name, String mac, String service, String uuid) {
        super(name, mac);
        command = addCharacteristic(addService(service), uuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        data = command;
    }

    /** The text of the reading, as the meter sends it. */
    protected abstract String reading();

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic.getUuid().equals(command.getUuid()) && value.length >= 4 && value[0] == (byte) 0xAA
                && value[1] == 2) {
            byte[] text = reading().getBytes(StandardCharsets.UTF_8);
            byte[] frame = new byte[4 + text.length];
            frame[0] = (byte) 0xAA;
            frame[1] = 2;
            frame[3] = (byte) text.length;
            System.arraycopy(text, 0, frame, 4, text.length);
            for (int at = 0; at < frame.length; at += 20) {
                notify(data, Arrays.copyOfRange(frame, at, Math.min(at + 20, frame.length)));
            }
        }
    }
}
