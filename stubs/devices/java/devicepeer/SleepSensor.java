package devicepeer;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The common part of the sleep devices' stand-ins (HeartBreathMonitor, SleepDotMonitor): their service (fff0)
 * with the characteristic that the phone writes its requests to (fff2) and the one whose notifications carry the
 * device's packets (fff1), 20 bytes at most each, as over the air. What the phone set on the device is kept in
 * settings, one line a setting.
 */
public abstract class SleepSensor extends BlePeripheral {
    public final List<String> settings = new ArrayList<>();
    private final BluetoothGattCharacteristic packets;

    SleepSensor(String name, String mac) {
        super(name, mac);
        BluetoothGattService service = addService("0000fff0-0000-1000-8000-00805f9b34fb");
        packets = addCharacteristic(service, "0000fff1-0000-1000-8000-00805f9b34fb",
                BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        addCharacteristic(service, "0000fff2-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_WRITE);
    }

    /** One request packet that the phone wrote. */
    protected abstract void onRequest(ByteBuffer request);

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        onRequest(ByteBuffer.wrap(value));
    }

    protected void send(byte[] packet) {
        for (int i = 0; i < packet.length; i += 20) {
            notify(packets, Arrays.copyOfRange(packet, i, Math.min(packet.length, i + 20)));
        }
    }

    /**
     * A night of 300 one-minute records to give a device, as breath rates, heart rates, statuses and status values:
     * out of bed (status 2) for 5 minutes, moving (1, two moves a minute) until minute 20, still (0) until minute 280
     * with the heart at 55, 60 and 65 by turns of 30 minutes, moving until 290, then out of bed.
     */
    public static int[][] sampleNight() {
        int[][] night = new int[4][300];
        for (int i = 0; i < 300; i++) {
            int status = i < 5 || i >= 290 ? 2 : i < 20 || i >= 280 ? 1 : 0;
            night[0][i] = status == 2 ? 0 : 14;
            night[1][i] = status == 2 ? 0 : 60 + (i / 30 % 3 - 1) * 5;
            night[2][i] = status;
            night[3][i] = status == 1 ? 2 : 0;
        }
        return night;
    }

    /** Lets the phone and the devices talk until done holds, for 10 seconds at most. */
    public static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
