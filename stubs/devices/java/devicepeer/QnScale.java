package devicepeer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Stand-in for the QN body-fat scale ("QN-Scale") of the QN scale SDK. Its adverts carry the SDK's service
 * FFF0 and its maker's data (id FFFF: category 1, algorithm 3, model 0A21). Once the phone switches on the
 * notifications of FFF1, it sends the weighing a test gives, half a second apart: 10, the weight in 0.01 kg
 * (high byte first), 0 while it settles or 1 when stable, and the resistance in Ω (with the stable weight).
 * It shows what the phone writes back to FFF2 (1F, weight in 0.01 kg, body fat and BMI in tenths, score).
 */
public class QnScale extends BlePeripheral {
    private final BluetoothGattCharacteristic measurement;
    private final BluetoothGattCharacteristic command;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private double[] weights = {};
    private int resistance;
    private String display = "";

    public QnScale(String mac) {
        super("QN-Scale", mac);
        BluetoothGattService service = addService("0000fff0-0000-1000-8000-00805f9b34fb");
        measurement = addCharacteristic(service, "0000fff1-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        command = addCharacteristic(service, "0000fff2-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_WRITE);
    }

    /** The weights (kg) the scale shows as they settle, the last one stable, with the body's resistance. */
    public void measure(int resistance, double... weights) {
        this.resistance = resistance;
        this.weights = weights;
    }

    /** What the scale shows of the result the phone sent it: "kg fat% BMI score". */
    public String display() {
        return display;
    }

    @Override
    public void switchOn() {
        super.switchOn();
        ByteArrayOutputStream advert = new ByteArrayOutputStream();
        byte[] name = "QN-Scale".getBytes(StandardCharsets.UTF_8);
        advert.write(name.length + 1);
        advert.write(0x09);
        advert.write(name, 0, name.length);
        advert.write(new byte[] {3, 0x03, (byte) 0xF0, (byte) 0xFF, 7, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 1, 3, 0x0A, 0x21}, 0, 12);
        BluetoothAdapter phone = BluetoothAdapter.getDefaultAdapter();
        shadowOf(phone.getBluetoothLeScanner()).addScanResult(new ScanResult(phone.getRemoteDevice(getMac()),
                ScanRecord.parseFromBytes(advert.toByteArray()), -60, SystemClock.elapsedRealtimeNanos()));
    }

    @Override
    protected void onNotificationsEnabled(BluetoothGattCharacteristic characteristic) {
        for (int i = 0; i < weights.length; i++) {
            int hundredths = (int) Math.round(weights[i] * 100);
            boolean stable = i == weights.length - 1;
            byte[] frame = {0x10, (byte) (hundredths >> 8), (byte) hundredths, (byte) (stable ? 1 : 0),
                    (byte) (stable ? resistance >> 8 : 0), (byte) (stable ? resistance : 0)};
            clock.postDelayed(() -> notify(measurement, frame), 500L * (i + 1));
        }
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic.getUuid().equals(command.getUuid()) && value.length == 8 && value[0] == 0x1F) {
            display = String.format(Locale.ROOT, "%.2f %.1f %.1f %d", ((value[1] & 0xFF) << 8 | value[2] & 0xFF) / 100.0,
                    ((value[3] & 0xFF) << 8 | value[4] & 0xFF) / 10.0, ((value[5] & 0xFF) << 8 | value[6] & 0xFF) / 10.0,
                    value[7] & 0xFF);
        }
    }
}
