package devicepeer;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the "B30" watch that VeePooSdkInfo reads through the watch SDK (app.watch). One characteristic
 * takes its commands and notifies its answers, each frame starting with its command byte. Password [1, its
 * characters, hand size] answers [1, taken 1 or refused 0, device number (2 bytes), version (4), sub-version (3)]
 * and, once taken, the functions [2, days of data kept]; until the password is taken the watch answers nothing
 * else. Wearer [3, sex, height, weight, age, step target (2 bytes)] answers [3, 1]; current sport [4] answers
 * [4, steps, metres, kcal x 10], 4 bytes each; sleep of a day [0x10, day] answers a frame per night [0x10, day,
 * index, nights, fell asleep, woke up (year - 2000, month, day, hour, minute), deep and light minutes (2 bytes
 * each), quality, times awake], or [0x10, day, 0, 0] when the day has none.
 */
public class WatchB30 extends BlePeripheral {
    private final BluetoothGattCharacteristic channel;
    private final String password;
    private final int daysKept;
    private final Map<Integer, List<byte[]>> nights = new HashMap<>();
    private boolean passwordTaken;
    private String wearer = "";
    private int steps;
    private int metres;
    private int kcalTenths;

    public WatchB30(String mac, String password, int daysKept) {
        super("B30", mac);
        channel = addCharacteristic(addService("a7e20001-6c1d-4f7e-9b53-2c7d0e5f1a01"), "a7e20002-6c1d-4f7e-9b53-2c7d0e5f1a01",
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        this.password = password;
        this.daysKept = daysKept;
    }

    /** The day's activity so far. */
    public void sport(int steps, int metres, double kcal) {
        this.steps = steps;
        this.metres = metres;
        this.kcalTenths = (int) Math.round(kcal * 10);
    }

    /** A night of sleep kept under the day (1 yesterday, ...). */
    public void night(int day, LocalDateTime fellAsleep, LocalDateTime wokeUp, int deepMinutes, int lightMinutes) {
        byte[] night = new byte[16];
        put(night, 0, fellAsleep);
        put(night, 5, wokeUp);
        ByteBuffer.wrap(night, 10, 4).putShort((short) deepMinutes).putShort((short) lightMinutes);
        nights.computeIfAbsent(day, d -> new ArrayList<>()).add(night);
    }

    /** The wearer as the phone last told it: "man 170 cm 65 kg 20 years 8000 steps", "" before it did. */
    public String wearer() {
        return wearer;
    }

    private static void put(byte[] frame, int at, LocalDateTime time) {
        byte[] parts = {(byte) (time.getYear() - 2000), (byte) time.getMonthValue(), (byte) time.getDayOfMonth(),
                (byte) time.getHour(), (byte) time.getMinute()};
        System.arraycopy(parts, 0, frame, at, parts.length);
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (value[0] == 1) {
            passwordTaken = new String(value, 1, value.length - 2, StandardCharsets.US_ASCII).equals(password);
            notify(channel, passwordTaken ? new byte[] {1, 1, 0, 30, 1, 2, 0, 3, 0, 1, 0} : new byte[] {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
            if (passwordTaken) {
                notify(channel, new byte[] {2, (byte) daysKept});
            }
        } else if (passwordTaken && value[0] == 3 && value.length == 7) {
            wearer = (value[1] == 1 ? "man " : "woman ") + (value[2] & 0xFF) + " cm " + (value[3] & 0xFF) + " kg " + value[4] + " years "
                    + ByteBuffer.wrap(value, 5, 2).getShort() + " steps";
            notify(channel, new byte[] {3, 1});
        } else if (passwordTaken && value[0] == 4) {
            notify(channel, ByteBuffer.allocate(13).put((byte) 4).putInt(steps).putInt(metres).putInt(kcalTenths).array());
        } else if (passwordTaken && value[0] == 0x10) {
            List<byte[]> day = nights.getOrDefault((int) value[1], new ArrayList<>());
            for (int i = 0; i < Math.max(1, day.size()); i++) {
                ByteBuffer frame = ByteBuffer.allocate(day.isEmpty() ? 4 : 20).put((byte) 0x10).put(value[1])
                        .put((byte) i).put((byte) day.size());
                notify(channel, day.isEmpty() ? frame.array() : frame.put(day.get(i)).array());
            }
        }
    }
}
