package devicepeer;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the lovemo "M1" body-fat scale that MOSdkInfo reads through the lovemo SDK. Once the phone
 * switches on the notifications of its characteristic FFB2 (service FFB0), it tells that it waits (00, mode
 * 1: with the body analysis), then sends the weight as it settles (01 and the grams in three bytes, high
 * first), half a second apart, and at last the result: 02, the grams, then two bytes each (high first) body
 * fat, BMI, bone, muscle and water in tenths, and the basal metabolism in kcal.
 */
public class LovemoScale extends BlePeripheral {
    private final BluetoothGattCharacteristic data;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private double kg;
    /** Body fat, BMI, bone, muscle and water in tenths, and the kcal. */
    private int[] analysis;

    public LovemoScale(String mac) {
        super("M1", mac);
        BluetoothGattService service = addService("0000ffb0-0000-1000-8000-00805f9b34fb");
        data = addCharacteristic(service, "0000ffb2-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    }

    /** What the scale measures next: kg, body fat %, BMI, bone kg, muscle kg, water % and kcal. */
    public void measure(double kg, double fat, double bmi, double bone, double muscle, double water, int kcal) {
        this.kg = kg;
        this.analysis = new int[] {tenths(fat), tenths(bmi), tenths(bone), tenths(muscle), tenths(water), kcal};
    }

    private static int tenths(double value) {
        return (int) Math.round(value * 10);
    }

    @Override
    protected void onNotificationsEnabled(BluetoothGattCharacteristic characteristic) {
        byte[] result = weight(2, kg, 16);
        for (int i = 0; i < analysis.length; i++) {
            result[4 + 2 * i] = (byte) (analysis[i] >> 8);
            result[5 + 2 * i] = (byte) analysis[i];
        }
        byte[][] frames = {{0, 1}, weight(1, kg / 2, 4), weight(1, kg, 4), result};
        for (int i = 0; i < frames.length; i++) {
            byte[] frame = frames[i];
            clock.postDelayed(() -> notify(data, frame), 500L * (i + 1));
        }
    }

    private static byte[] weight(int kind, double kg, int length) {
        int grams = (int) Math.round(kg * 1000);
        byte[] frame = new byte[length];
        frame[0] = (byte) kind;
        frame[1] = (byte) (grams >> 16);
        frame[2] = (byte) (grams >> 8);
        frame[3] = (byte) grams;
        return frame;
    }
}
