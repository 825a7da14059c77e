package cn.galvilio.icdevicemanager.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * What an LE advertisement (the raw scan record) holds: its service UUIDs (16- and 128-bit, as
 * "0000FFB0-0000-1000-8000-00805F9B34FB") and its manufacturer-specific data (all the bytes of that field).
 */
public class AdvertisementParser {
    public List<String> serviceUuids;
    public byte[] manufacturerData;

    public static AdvertisementParser parse(byte[] record) {
        AdvertisementParser parser = new AdvertisementParser();
        int at = 0;
        while (record != null && at + 1 < record.length && record[at] > 0) {
            int length = record[at] & 0xff;
            int type = record[at + 1] & 0xff;
            int end = Math.min(at + 1 + length, record.length);
            if (type >= 0x02 && type <= 0x07) {
                int size = type <= 0x03 ? 2 : type <= 0x05 ? 4 : 16;
                for (int i = at + 2; i + size <= end; i += size) {
                    parser.addUuid(record, i, size);
                }
            } else if (type == 0xFF) {
                parser.manufacturerData = Arrays.copyOfRange(record, at + 2, end);
            }
            at = end;
        }
        return parser;
    }

    /** A UUID of size bytes, little-endian as the advertisement carries it. */
    private void addUuid(byte[] record, int from, int size) {
        StringBuilder hex = new StringBuilder();
        for (int i = from + size - 1; i >= from; i--) {
            hex.append(String.format(Locale.ROOT, "%02X", record[i]));
        }
        String uuid = size == 16 ? hex.toString() : String.format("%8s", hex).replace(' ', '0') + "00001000800000805F9B34FB";
        if (serviceUuids == null) {
            serviceUuids = new ArrayList<>();
        }
        serviceUuids.add(uuid.substring(0, 8) + "-" + uuid.substring(8, 12) + "-" + uuid.substring(12, 16) + "-"
                + uuid.substring(16, 20) + "-" + uuid.substring(20));
    }
}
