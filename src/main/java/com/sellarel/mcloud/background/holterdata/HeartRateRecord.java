/*
 * Decodes a heart-rate page: a 4-byte header, then 2-byte records up to the first 0xFFFF pair. The
 * header int, with its low 8 bits masked off, is the packed base timestamp, and header byte 3 is
 * the interval in seconds. Each record is timed interval seconds after the one before it, and
 * HolterFetchOperation checks the count and the interval to pick the next request.
 */
package com.sellarel.mcloud.background.holterdata;

import com.sellarel.mcloud.background.codec.ByteUtils;
import com.sellarel.mcloud.background.codec.TimestampCodec;

public class HeartRateRecord {
    public int timeStamp = 0;
    public short heartRate = 0;
    /**
     * parse leaves these three flags at false.
     */
    public boolean electrodeDrop = false;
    public boolean powerLow = false;
    public boolean hasEvent = false;
    public byte intervalSeconds = 0;

    public static HeartRateRecord[] parse(byte[] data, int offset, int size) {
        if(offset < 0 || offset > data.length) {
            return null;
        }

        if(data.length - offset <= size) {
            size = data.length - offset;
        }

        // A size under 4 gives a negative count and null, while sizes 4 and 5 give an empty array.
        int payload_size = size - 4;
        int record_count = payload_size >> 1;
        if(record_count < 0) {
            return null;
        } else {
            int base_timestamp = ByteUtils.readInt(data, offset) & -256;
            offset += 3;
            long base_time = TimestampCodec.unpackTimestamp(base_timestamp);
            byte interval = data[offset];
            ++offset;

            // the records end at the first 0xFFFF marker
            int record_size = 0;
            for(int i=0; i<record_count && !(data[offset + i * 2 + 1] == -1 && data[offset + i * 2] == -1); ++i) {
                ++record_size;
            }

            HeartRateRecord[] records = new HeartRateRecord[record_size];

            for(int i=0; i<record_size; ++i) {
                // The heart rate is 9 bits: the low bit of the first byte sits above the unsigned
                // second byte, so bytes 0x01, 0x2C give 256 + 44 = 300.
                short heart_rate_low = (short)((data[offset + 1] + 256) % 256);
                short heart_rate_high = (short)(data[offset] & 1);
                HeartRateRecord record = new HeartRateRecord();
                record.heartRate = (short)(heart_rate_high * 256 + heart_rate_low);
                // Record i is interval * 1000 * i ms after the base, so i = 2 at 60 s lands 120000
                // ms later.
                record.timeStamp = TimestampCodec.packTimestamp(base_time + (long)(interval * 1000 * i));
                record.intervalSeconds = interval;
                records[i] = record;
                offset += 2;
            }

            return records;
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("timeStamp      " + (this.timeStamp >> 16) + "\r\n");
        sb.append("heartRate         " + this.heartRate + "\r\n");
        sb.append("electrodeDrop         " + this.electrodeDrop + "\r\n");
        sb.append("powerLow" + this.powerLow + "\r\n");
        sb.append("hasEvent" + this.hasEvent + "\r\n");
        return sb.toString();
    }
}
