package com.torvolio.temp.connector.cache.util;

import com.torvolio.temp.connector.bean.TempRecord;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The patch's commands are written as hex text: "01" asks for the total of the records that it kept while
 * disconnected (answered on the cache characteristic, two bytes, low byte first), "02" for the next page of them,
 * "03" with one byte the records per page. A page, like a P02's temperature, is temperatures of two bytes each
 * (hundredths of a °C, low byte first), every type alike; an empty page ends the cache.
 */
public class CommandCodec {
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    /** The temperatures of a page, each stamped now. */
    public static List<TempRecord> parseRecords(byte[] values, boolean isNotP02) {
        List<TempRecord> records = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int i = 0; i + 1 < values.length; i += 2) {
            records.add(new TempRecord(((values[i] & 0xFF) | values[i + 1] << 8) / 100f, now));
        }
        return records;
    }

    /** Puts records in the order that they were stamped in. */
    public static void process(List<TempRecord> records) {
        if (records != null) {
            records.sort(Comparator.comparingLong(TempRecord::getTimestamp));
        }
    }
}
