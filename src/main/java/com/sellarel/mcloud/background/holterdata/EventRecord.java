/*
 * Reads fixed 10-byte event records: a short id at byte 0, then start and end values at bytes 2
 * and 6, each kept both as a raw int and as a Date. parseArray cuts a buffer into consecutive
 * records, and HolterFetchOperation takes the last id of a page to ask for the next one.
 */
package com.sellarel.mcloud.background.holterdata;

import com.sellarel.mcloud.background.codec.ByteUtils;

import java.util.Date;

public class EventRecord {
    public short id;

    public long startSeconds;
    public long endSeconds;

    public Date startTime;
    public Date endTime;

    public EventRecord(){}

    /**
     * size is the byte offset of the record; null comes back when it is negative or when fewer
     * than 10 bytes remain after it.
     */
    public static EventRecord parse(byte[] bytes, int size) {
        if(size < 0 || bytes.length < 2 || bytes.length - size < 10) {
            return null;
        } else {
            EventRecord record = new EventRecord();
            record.id = ByteUtils.readShort(bytes, size + 0);
            record.startSeconds = ByteUtils.readInt(bytes, size + 2);
            record.endSeconds = ByteUtils.readInt(bytes, size + 6);
            record.startTime = ByteUtils.readDate(bytes, size + 2);
            record.endTime = ByteUtils.readDate(bytes, size + 6);
            return record;
        }
    }

    public static EventRecord[] parseArray(byte[] bytes, int size, int prefix) {
        if(size < 0) {
            return null;
        }

        // Starting at offset size, prefix bytes are read, clamped to what is left in the buffer;
        // bytes past the last whole record are skipped, so 45 bytes give 4 records.
        if(bytes.length - size <= prefix) {
            prefix = bytes.length - size;
        }

        // each record takes 10 bytes
        int count = prefix / 10;
        if(count < 0) {
            return null;
        } else {
            EventRecord[] records = new EventRecord[count];

            for(prefix = 0; prefix < count; ++prefix) {
                records[prefix] = parse(bytes, prefix * 10 + size);
            }

            return records;
        }
    }

    @Override
    public String toString() {
        byte[] start_index_bytes = ByteUtils.intToBytes((int)this.startSeconds);
        byte[] end_index_bytes = ByteUtils.intToBytes((int)this.endSeconds);
        StringBuffer sb = new StringBuffer();
        sb.append("ID " + this.id + ":");
        sb.append(ByteUtils.toHexDigits(start_index_bytes, 4) + "~" + ByteUtils.toHexDigits(end_index_bytes, 4) + "\r\n");
        sb.append(this.startTime.toLocaleString() + "~" + this.endTime.toLocaleString() + "\r\n");
        return sb.toString();
    }
}
