package devicepeer;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the wristband of the SDK com.garmetor.wristband. One service, two characteristics that the phone
 * writes and that notify: commands, in frames (a command byte, then items of key, length and value), and data, as
 * raw bytes.
 * Commands: (3,1) binds the user id of its 32-byte payload (right-aligned to byte 28) and answers (3,2) [0]; (3,3)
 * logs that user in and answers (3,4) [0], or [1] when another user or none is bound; (2,30) answers (2,31) its
 * configuration: features 3 (alarm settings and language), the record types it keeps, its version; (5,6)
 * [type, 0] starts the real-time measuring of the type: it sends (5,21) [type, the four values the test gave] at
 * once and every second until (5,6) [type, 1]. Other frames it takes without answer.
 * Data: a record type (one byte) answers the length of the records of that type (2 bytes) and then the records in
 * packets of 20 bytes; [0x80, 1] acknowledges them, and the band forgets them; [0x81] answers the count of its
 * sleep periods and 5 bytes each (start and end minute, state).
 */
public class Wristband extends BlePeripheral {
    public static final String VERSION = "1.2.0";
    private final BluetoothGattCharacteristic command;
    private final BluetoothGattCharacteristic data;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Map<Integer, ByteArrayOutputStream> records = new LinkedHashMap<>();
    private final ByteArrayOutputStream sleep = new ByteArrayOutputStream();
    private final Map<Integer, int[]> values = new LinkedHashMap<>();
    private final Map<Integer, int[]> measuring = new LinkedHashMap<>();
    private String boundUser;
    private int lastType;

    public Wristband(String mac) {
        super("WB-01", mac);
        BluetoothGattService service = addService("0000fe10-0000-1000-8000-00805f9b34fb");
        int properties = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        command = addCharacteristic(service, "0000fe11-0000-1000-8000-00805f9b34fb", properties);
        data = addCharacteristic(service, "0000fe12-0000-1000-8000-00805f9b34fb", properties);
    }

    /** Records of a type from a start time, one every interval, each value in sampleBytes bytes (big-endian). */
    public void keepRecords(int type, long start, int intervalMinutes, int sampleBytes, int... samples) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(start);
        int year = time.get(Calendar.YEAR) - 2000;
        int month = time.get(Calendar.MONTH) + 1;
        int minute = time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE);
        ByteArrayOutputStream out = records.computeIfAbsent(type, t -> new ByteArrayOutputStream());
        out.write(samples.length >> 8);
        out.write(samples.length);
        out.write(year << 1 | month >> 3);
        out.write((month & 7) << 5 | time.get(Calendar.DAY_OF_MONTH));
        out.write(minute >> 8);
        out.write(minute);
        out.write(intervalMinutes >> 8);
        out.write(intervalMinutes);
        for (int sample : samples) {
            for (int b = sampleBytes - 1; b >= 0; b--) {
                out.write(sample >> (8 * b));
            }
        }
    }

    public void keepSleep(int startMinute, int endMinute, int state) {
        sleep.write(startMinute >> 8);
        sleep.write(startMinute);
        sleep.write(endMinute >> 8);
        sleep.write(endMinute);
        sleep.write(state);
    }

    /** The four values that the real-time measuring of the type gives. */
    public void measure(int type, int... fourValues) {
        values.put(type, fourValues);
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (characteristic.getUuid().equals(data.getUuid())) {
            onData(value);
            return;
        }
        int cmd = value[0];
        int key = value[1];
        byte[] item = Arrays.copyOfRange(value, 3, 3 + (value[2] & 0xFF));
        if (cmd == 3 && key == 1) {
            boundUser = userOf(item);
            notify(command, frame(3, 2, new byte[]{0}));
        } else if (cmd == 3 && key == 3) {
            notify(command, frame(3, 4, new byte[]{(byte) (userOf(item).equals(boundUser) ? 0 : 1)}));
        } else if (cmd == 2 && key == 30) {
            ByteArrayOutputStream config = new ByteArrayOutputStream();
            config.write(3);
            config.write(records.size());
            records.keySet().forEach(config::write);
            config.write(VERSION.getBytes(StandardCharsets.US_ASCII), 0, VERSION.length());
            notify(command, frame(2, 31, config.toByteArray()));
        } else if (cmd == 5 && key == 6) {
            if (item[1] == 0) {
                boolean idle = measuring.isEmpty();
                measuring.put((int) item[0], values.getOrDefault((int) item[0], new int[4]));
                if (idle) {
                    clock.post(stream);
                }
            } else {
                measuring.remove((int) item[0]);
            }
        }
    }

    private final Runnable stream = new Runnable() {
        @Override
        public void run() {
            if (measuring.isEmpty()) {
                return;
            }
            measuring.forEach((type, four) -> Wristband.this.notify(command, frame(5, 21,
                    new byte[]{(byte) (int) type, (byte) four[0], (byte) four[1], (byte) four[2], (byte) four[3]})));
            clock.postDelayed(this, 1000);
        }
    };

    private void onData(byte[] value) {
        if (value.length == 2 && value[0] == (byte) 0x80) {
            if (value[1] == 1) {
                records.remove(lastType);
            }
        } else if (value[0] == (byte) 0x81) {
            byte[] periods = sleep.toByteArray();
            byte[] answer = new byte[periods.length + 1];
            answer[0] = (byte) (periods.length / 5);
            System.arraycopy(periods, 0, answer, 1, periods.length);
            sendData(answer);
        } else {
            lastType = value[0];
            ByteArrayOutputStream kept = records.get(lastType);
            byte[] bytes = kept == null ? new byte[0] : kept.toByteArray();
            notify(data, new byte[]{(byte) (bytes.length >> 8), (byte) bytes.length});
            sendData(bytes);
        }
    }

    private void sendData(byte[] bytes) {
        for (int i = 0; i < bytes.length; i += 20) {
            notify(data, Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 20)));
        }
    }

    private static byte[] frame(int cmd, int key, byte[] value) {
        byte[] frame = new byte[value.length + 3];
        frame[0] = (byte) cmd;
        frame[1] = (byte) key;
        frame[2] = (byte) value.length;
        System.arraycopy(value, 0, frame, 3, value.length);
        return frame;
    }

    private static String userOf(byte[] payload) {
        int start = 0;
        while (start < 29 && payload[start] == 0) {
            start++;
        }
        return new String(payload, start, 29 - start, StandardCharsets.UTF_8);
    }
}
