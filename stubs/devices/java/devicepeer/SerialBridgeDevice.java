package devicepeer;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the device that com.zendatro.bleutil.BLeService links to (the SDK names none): a serial bridge
 * whose service (ffe0) has a characteristic that the phone reads (ffe2, the bridge's name), one that it writes
 * to (ffe3) and one whose notifications carry what the bridge's other side sends (ffe1); here that side echoes
 * each write back.
 */
public class SerialBridgeDevice extends BlePeripheral {
    public static final String SERVICE = "0000ffe0-0000-1000-8000-00805f9b34fb";
    public static final String RECEIVE = "0000ffe1-0000-1000-8000-00805f9b34fb";
    public static final String NAME = "0000ffe2-0000-1000-8000-00805f9b34fb";
    public static final String SEND = "0000ffe3-0000-1000-8000-00805f9b34fb";
    private final BluetoothGattCharacteristic receive;

    public SerialBridgeDevice(String name, String mac) {
        super(name, mac);
        BluetoothGattService service = addService(SERVICE);
        receive = addCharacteristic(service, RECEIVE, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        addCharacteristic(service, NAME, BluetoothGattCharacteristic.PROPERTY_READ)
                .setValue(name.getBytes(StandardCharsets.UTF_8));
        addCharacteristic(service, SEND, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        notify(receive, value);
    }
}
