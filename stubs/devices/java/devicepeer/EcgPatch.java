package devicepeer;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the single-lead ECG patch that com.cynenix.micms's EcgMonitor reads. Its service ffa0 has ffa1,
 * which takes the phone's command frames and notifies the replies, ffa2 (a frame counter) and ffa3, the ECG: 128
 * samples a second in packets of four 12-bit samples (two in three bytes, 2048 being 0 V, 2.6564 uV a count), a
 * pace flag, a packet counter and a checksum; beside it the battery (180f) and device information (180a)
 * services. Frames are FF 50, length, operation, arguments and the low byte of the sum before it. It answers
 * start (0x40) by asking for the clock (0x40, ok), the clock (0x44) with its status (0x43: flags recording 1,
 * notifying 2 and measuring 4, then the samples recorded), and notifications off or on (0x42) by stopping or
 * starting its stream. Its heart beats at the rate given, which the test may change for an abnormal stretch.
 */
public class EcgPatch extends BlePeripheral {
    private static final int RATE = 128;
    private static final short[] QRS = {120, 450, 120, -60};

    private final BluetoothGattCharacteristic command;
    private final BluetoothGattCharacteristic ecg;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private int heartRate;
    private boolean streaming;
    private int recorded;
    private int sinceBeat;

    public EcgPatch(String mac, int heartRate) {
        super("ECG", mac);
        this.heartRate = heartRate;
        BluetoothGattService service = addService("0000ffa0-0000-1000-8000-00805f9b34fb");
        command = addCharacteristic(service, "0000ffa1-0000-1000-8000-00805f9b34fb",
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        addCharacteristic(service, "0000ffa2-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        ecg = addCharacteristic(service, "0000ffa3-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        addCharacteristic(addService("0000180f-0000-1000-8000-00805f9b34fb"), "00002a19-0000-1000-8000-00805f9b34fb",
                BluetoothGattCharacteristic.PROPERTY_READ);
        BluetoothGattService info = addService("0000180a-0000-1000-8000-00805f9b34fb");
        for (String uuid : new String[] {"2a29", "2a25", "2a27", "2a26"}) {
            addCharacteristic(info, "0000" + uuid + "-0000-1000-8000-00805f9b34fb", BluetoothGattCharacteristic.PROPERTY_READ);
        }
    }

    /** Beats a minute from now on. */
    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public boolean isStreaming() {
        return streaming;
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (!characteristic.getUuid().equals(command.getUuid()) || value.length < 5) {
            return;
        }
        if (value[3] == 0x40) {
            reply(0x40, 1);
        } else if (value[3] == 0x44) {
            reply(0x43, 1 | (streaming ? 2 : 0) | 4, recorded >> 24, recorded >> 16, recorded >> 8, recorded);
        } else if (value[3] == 0x42) {
            boolean start = value[4] == 1 && !streaming;
            streaming = value[4] == 1;
            reply(0x42, 1);
            if (start) {
                clock.post(stream);
            }
        }
    }

    private void reply(int... body) {
        byte[] frame = new byte[body.length + 4];
        frame[0] = (byte) 0xFF;
        frame[1] = 0x50;
        frame[2] = (byte) frame.length;
        for (int i = 0; i < body.length; i++) {
            frame[3 + i] = (byte) body[i];
        }
        frame[frame.length - 1] = sum(frame);
        notify(command, frame);
    }

    private static byte sum(byte[] frame) {
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        return (byte) sum;
    }

    private int nextSample() {
        if (++sinceBeat >= RATE * 60 / heartRate) {
            sinceBeat = 0;
        }
        return 2048 + (sinceBeat < QRS.length ? QRS[sinceBeat] : 0);
    }

    private final Runnable stream = new Runnable() {
        @Override
        public void run() {
            if (!streaming) {
                return;
            }
            byte[] packet = new byte[9];
            for (int i = 0; i < 2; i++) {
                int first = nextSample();
                int second = nextSample();
                packet[3 * i] = (byte) first;
                packet[3 * i + 1] = (byte) ((first >> 8) & 0x0F | (second & 0x0F) << 4);
                packet[3 * i + 2] = (byte) (second >> 4);
            }
            packet[7] = (byte) (recorded / 4);
            packet[8] = sum(packet);
            recorded += 4;
            EcgPatch.this.notify(ecg, packet);
            clock.postDelayed(this, 1000 * 4 / RATE);
        }
    };
}
