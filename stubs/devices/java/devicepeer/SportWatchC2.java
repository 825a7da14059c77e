package devicepeer;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the "C2" sport watch of the SDK com.zalvelio.sportwatch. Service FFB0 has one characteristic that
 * takes the phone's 20-byte requests and notifies the answers, padded with zeros to 20 bytes. "RN" answers "RN"
 * and the watch's name (16 bytes); "RT" answers "RT", 0, its clock (year - 2000, month, day, hour, minute,
 * second) and its time zone (2 bytes, high first); 'C' 0 answers "EZON" and its 4 version bytes; 'C' '!' answers
 * four frames "FILE", the number of files, then three files each (year - 2000, month, day, serial number in 2
 * bytes; zeros where there is none); 'C' '"' and a file's 5 bytes answer its 240 packages, each "P", the
 * package's number, then 18 bytes of the file. "TIME", year (2 bytes), month, day, hour, minute, second, flag,
 * time zone (2 bytes) sets the clock and answers "TIME".
 */
public class SportWatchC2 extends BlePeripheral {
    private final BluetoothGattCharacteristic channel;
    private final String name;
    private final byte[] version;
    private final List<byte[]> fileNames = new ArrayList<>();
    private final List<byte[]> fileContents = new ArrayList<>();
    private LocalDateTime clock;
    private short timezone;

    public SportWatchC2(String mac, String name, byte[] version) {
        super("C2", mac);
        channel = addCharacteristic(addService("0000ffb0-0000-1000-8000-00805f9b34fb"), "0000ffb1-0000-1000-8000-00805f9b34fb",
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        this.name = name;
        this.version = version;
    }

    public void clock(LocalDateTime time, short minutesAheadOfUtc) {
        clock = time;
        timezone = minutesAheadOfUtc;
    }

    public LocalDateTime clock() {
        return clock;
    }

    /** A file the watch keeps: its date, serial number and content (up to 240 x 18 bytes). */
    public void file(LocalDate date, int serial, byte[] content) {
        fileNames.add(new byte[] {(byte) (date.getYear() - 2000), (byte) date.getMonthValue(), (byte) date.getDayOfMonth(),
                (byte) (serial >> 8), (byte) serial});
        fileContents.add(Arrays.copyOf(content, 240 * 18));
    }

    private void answer(Object... parts) {
        ByteBuffer frame = ByteBuffer.allocate(20);
        for (Object part : parts) {
            if (part instanceof String) {
                frame.put(((String) part).getBytes(StandardCharsets.US_ASCII));
            } else if (part instanceof byte[]) {
                frame.put((byte[]) part);
            } else {
                frame.put(((Number) part).byteValue());
            }
        }
        notify(channel, frame.array());
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        String request = new String(value, 0, 4, StandardCharsets.US_ASCII);
        if (request.startsWith("RN")) {
            answer("RN", Arrays.copyOf(name.getBytes(StandardCharsets.US_ASCII), 16));
        } else if (request.startsWith("RT")) {
            answer("RT", 0, clock.getYear() - 2000, clock.getMonthValue(), clock.getDayOfMonth(), clock.getHour(),
                    clock.getMinute(), clock.getSecond(), timezone >> 8, timezone);
        } else if (value[0] == 'C' && value[1] == 0) {
            answer("EZON", version);
        } else if (value[0] == 'C' && value[1] == '!') {
            for (int block = 0; block < 4; block++) {
                byte[] entries = new byte[15];
                for (int i = 0; i < 3 && block * 3 + i < fileNames.size(); i++) {
                    System.arraycopy(fileNames.get(block * 3 + i), 0, entries, i * 5, 5);
                }
                answer("FILE", fileNames.size(), entries);
            }
        } else if (value[0] == 'C' && value[1] == '"') {
            for (int file = 0; file < fileNames.size(); file++) {
                if (Arrays.equals(fileNames.get(file), Arrays.copyOfRange(value, 2, 7))) {
                    for (int pkg = 0; pkg < 240; pkg++) {
                        answer("P", pkg, Arrays.copyOfRange(fileContents.get(file), pkg * 18, pkg * 18 + 18));
                    }
                }
            }
        } else if (request.equals("TIME")) {
            ByteBuffer time = ByteBuffer.wrap(value, 4, 10);
            clock = LocalDateTime.of(time.getShort(), time.get(), time.get(), time.get(), time.get(), time.get());
            time.get();
            timezone = time.getShort();
            answer("TIME");
        }
    }
}
