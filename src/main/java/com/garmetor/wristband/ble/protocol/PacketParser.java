/*
 * Decodes alarm lists that the band sends as packed 5-byte records.
 */
package com.garmetor.wristband.ble.protocol;

import com.garmetor.wristband.entity.AlarmItem;

import java.util.ArrayList;
import java.util.List;

public class PacketParser {
    public static List<AlarmItem> parseRecords(byte[] data) {
        // Returns null unless the data is a non-empty multiple of 5 bytes. One buffer is reused
        // for every record, because parseRecord keeps only the decoded ints.
        if (data.length >= 5 && data.length % 5 == 0) {
            ArrayList arrayList = new ArrayList();
            byte[] record = new byte[5];
            for (int i = 0; i < data.length / 5; i++) {
                System.arraycopy(data, i * 5, record, 0, 5);
                AlarmItem parseRecord = parseRecord(record);
                if (parseRecord != null) {
                    arrayList.add(parseRecord);
                }
            }
            return arrayList;
        }
        return null;
    }

    private static AlarmItem parseRecord(byte[] record) {
        // The fields run big-endian across the bytes: year 6 bits, month 4, day 5, hour 5, minute
        // 6, id 3, then enabled 1 and repeat 7 in the last byte. Each shift is masked, which drops
        // the sign extension of negative bytes. Example: 60 DE 97 90 decodes to 2024, month 3, day
        // 15, 09:30, id 2. The month is stored minus one.
        int year = ((record[0] >> 2) & 63) + 2000;
        int month = ((record[0] << 2) & 15) | ((record[1] >> 6) & 3);
        int day = (record[1] >> 1) & 31;
        int hour = ((record[1] << 4) & 16) | ((record[2] >> 4) & 15);
        int minute = ((record[2] << 2) & 63) | ((record[3] >> 6) & 3);
        int id = (record[3] >> 3) & 7;
        boolean enabled = ((record[4] >> 7) & 1) == 1;
        int repeat = record[4] & Byte.MAX_VALUE;
        AlarmItem alarmItem = new AlarmItem();
        alarmItem.setId(id);
        alarmItem.setRepeat(repeat);
        alarmItem.setEnabled(enabled);
        alarmItem.setYear(year);
        alarmItem.setMonth(month - 1);
        alarmItem.setDay(day);
        alarmItem.setHour(hour);
        alarmItem.setMinute(minute);
        return alarmItem;
    }
}
