package devicepeer;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LeYu thermometers ("MN58", "LEYU") that LeYuThermometerInfo and LeYuThermometerInfo2 read
 * through the LeYu parser. Once the phone switches on the notifications of its characteristic FFF1 (service
 * FFF0), it sends its readings, one a second, as the parser's frames: A5, the kind (01 live, 02 from its
 * memory), the temperature in 0.01 °C (high byte first) and the low byte of the sum of those four bytes.
 */
public class LeYuThermometer extends BlePeripheral {
    private final BluetoothGattCharacteristic data;
    private final List<byte[]> frames = new ArrayList<>();
    private final Handler clock = new Handler(Looper.getMainLooper());

    public LeYuThermometer(String name, String mac) {
        super(name, mac);
        BluetoothGattService service = addService("0000fff0-0000-1000-8000-00805f9b34fb");
        data = addCharacteristic(service, "0000fff1-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    }

    /** A reading kept in the thermometer's memory, sent before the live ones. */
    public void remember(double celsius) {
        frames.add(0, frame(2, celsius));
    }

    /** A live reading. */
    public void measure(double celsius) {
        frames.add(frame(1, celsius));
    }

    private static byte[] frame(int kind, double celsius) {
        int hundredths = (int) Math.round(celsius * 100);
        byte[] frame = {(byte) 0xA5, (byte) kind, (byte) (hundredths >> 8), (byte) hundredths, 0};
        frame[4] = (byte) (0xA5 + kind + (hundredths >> 8 & 0xFF) + (hundredths & 0xFF));
        return frame;
    }

    @Override
    protected void onNotificationsEnabled(BluetoothGattCharacteristic characteristic) {
        for (int i = 0; i < frames.size(); i++) {
            byte[] frame = frames.get(i);
            clock.postDelayed(() -> notify(data, frame), 1000L * (i + 1));
        }
    }
}
