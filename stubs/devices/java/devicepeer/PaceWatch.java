package devicepeer;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.value.Value;
import org.msgpack.value.ValueFactory;

/**
 * Stand-in for the watch of the watch SDK com.alvalin (SmartBleManager, PaceDeviceProtocol). It has the watch's
 * service e0262760-08c2-11e1-9073-0e8ac72e1980 with the request characteristic (…1981, written and read) and the
 * notify characteristic (…1982). The phone writes MessagePack: a map {code: value} sets something on the watch
 * (1: the time, [seconds UTC, zone offset]); an array [code, params…] is a request, whose answer {code: value}
 * the watch puts in the request characteristic for the phone's next read. It answers with the values the test
 * gives: the heart rate (53), its storage (52: [pages, records a page, record size]), and the histories (48
 * steps, 49 sleep, 50 heart rate, 51 sports) in pages. [code, 0, from, to] asks for a range and gets the first
 * page, [0, pages, time of the first sample, interval] (sports: [0, pages]); [code, n] gets page n, [n, bytes]:
 * up to four records of the range, little-endian (steps 16 bits, sleep and heart rate 8 bits, a sport session
 * ten bytes: start, end, kind).
 */
public class PaceWatch extends BlePeripheral {
    private static final int RECORDS_PER_PAGE = 4;
    private static final int SPORTS = 51;

    private final BluetoothGattCharacteristic request;
    private final Map<Integer, long[]> series = new HashMap<>();
    private final List<long[]> sports = new ArrayList<>();
    private final Map<Integer, List<byte[]>> pages = new HashMap<>();
    private int heartRate;
    private int[] storage = {0, 0, 0};
    private long clock;
    private int zoneOffset;

    public PaceWatch(String mac) {
        super("Pace", mac);
        BluetoothGattService service = addService("e0262760-08c2-11e1-9073-0e8ac72e1980");
        request = addCharacteristic(service, "e0262760-08c2-11e1-9073-0e8ac72e1981",
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE);
        addCharacteristic(service, "e0262760-08c2-11e1-9073-0e8ac72e1982", BluetoothGattCharacteristic.PROPERTY_NOTIFY);
    }

    public void setHeartRate(int bpm) {
        heartRate = bpm;
    }

    public void setStorage(int pageTotal, int recordsPerPage, int recordSize) {
        storage = new int[] {pageTotal, recordsPerPage, recordSize};
    }

    /** Step counts, one every interval seconds from start. */
    public void setSteps(long start, int interval, int... steps) {
        setSeries(48, 2, start, interval, steps);
    }

    public void setSleep(long start, int interval, int... levels) {
        setSeries(49, 1, start, interval, levels);
    }

    public void setHeartRates(long start, int interval, int... bpm) {
        setSeries(50, 1, start, interval, bpm);
    }

    public void addSport(long start, long end, int kind) {
        sports.add(new long[] {start, end, kind});
    }

    /** The time the phone last set, seconds UTC, and its zone offset. */
    public long clock() {
        return clock;
    }

    public int zoneOffset() {
        return zoneOffset;
    }

    private void setSeries(int code, int width, long start, int interval, int[] samples) {
        long[] entry = new long[samples.length + 3];
        entry[0] = width;
        entry[1] = start;
        entry[2] = interval;
        for (int i = 0; i < samples.length; i++) {
            entry[i + 3] = samples[i];
        }
        series.put(code, entry);
    }

    @Override
    protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
        try {
            Value message = MessagePack.newDefaultUnpacker(value).unpackValue();
            if (message.isMapValue()) {
                Value time = message.asMapValue().map().get(ValueFactory.newInteger(1));
                if (time != null) {
                    clock = time.asArrayValue().get(0).asIntegerValue().asLong();
                    zoneOffset = time.asArrayValue().get(1).asIntegerValue().asInt();
                }
                return;
            }
            List<Value> args = message.asArrayValue().list();
            int code = args.get(0).asIntegerValue().asInt();
            Value answer = code == 53 ? ValueFactory.newInteger(heartRate)
                    : code == 52 ? ValueFactory.newArray(ValueFactory.newInteger(storage[0]),
                            ValueFactory.newInteger(storage[1]), ValueFactory.newInteger(storage[2]))
                    : code >= 48 && code <= SPORTS ? page(code, args) : null;
            if (answer != null) {
                MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
                packer.packValue(ValueFactory.newMap(ValueFactory.newInteger(code), answer));
                request.setValue(packer.toByteArray());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Value page(int code, List<Value> args) {
        int index = args.get(1).asIntegerValue().asInt();
        if (index > 0) {
            return ValueFactory.newArray(ValueFactory.newInteger(index),
                    ValueFactory.newBinary(pages.get(code).get(index - 1)));
        }
        long from = args.get(2).asIntegerValue().asLong();
        long to = args.get(3).asIntegerValue().asLong();
        List<byte[]> records = new ArrayList<>();
        long first = -1;
        long[] entry = series.get(code);
        if (code == SPORTS) {
            for (long[] session : sports) {
                if (session[0] >= from && session[0] < to) {
                    records.add(ByteBuffer.allocate(10).order(ByteOrder.LITTLE_ENDIAN)
                            .putInt((int) session[0]).putInt((int) session[1]).putShort((short) session[2]).array());
                }
            }
        } else if (entry != null) {
            for (int i = 3; i < entry.length; i++) {
                long time = entry[1] + (i - 3) * entry[2];
                if (time >= from && time < to) {
                    first = first < 0 ? time : first;
                    ByteBuffer sample = ByteBuffer.allocate((int) entry[0]).order(ByteOrder.LITTLE_ENDIAN);
                    records.add(entry[0] == 2 ? sample.putShort((short) entry[i]).array()
                            : sample.put((byte) entry[i]).array());
                }
            }
        }
        List<byte[]> data = new ArrayList<>();
        for (int start = 0; start < records.size(); start += RECORDS_PER_PAGE) {
            ByteBuffer page = ByteBuffer.allocate(records.get(start).length * RECORDS_PER_PAGE);
            for (byte[] record : records.subList(start, Math.min(records.size(), start + RECORDS_PER_PAGE))) {
                page.put(record);
            }
            data.add(Arrays.copyOf(page.array(), page.position()));
        }
        pages.put(code, data);
        List<Value> header = new ArrayList<>();
        header.add(ValueFactory.newInteger(0));
        header.add(ValueFactory.newInteger(1 + data.size()));
        if (code != SPORTS && first >= 0) {
            header.add(ValueFactory.newInteger(first));
            header.add(ValueFactory.newInteger(entry[2]));
        }
        return ValueFactory.newArray(header);
    }
}
