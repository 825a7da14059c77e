/*
 * Builds and parses packets for the sleep dot. toBytes writes the type, transaction id, command,
 * any request content and the end marker. Incoming bytes are collected in buffer. parseHeader
 * rewinds it and reads the first two bytes, after which parseBody on the same buffer reads the
 * command. A reply class chosen by that command number then reads the content.
 */
package app.sleep.device2;

import com.pelrerex.sdk.manager.protocol.Packet;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A packet of the sleep dot's protocol, big-endian: the type (1 byte), the transaction id (1), the command (1),
 * the command's content, and the 4-byte end marker "$_@-". Incoming bytes gather in buffer until the marker.
 */
class SleepDotPacket extends Packet {
    private static final byte[] END = {'$', '_', '@', '-'};
    /**
     * parseHeader takes the limit as the end of the received bytes, so the limit must mark the
     * data's end before parsing.
     */
    final ByteBuffer buffer = ByteBuffer.allocate(4096);

    SleepDotPacket() {
        header = new SleepDotHeader();
    }

    void setHeader(byte type, byte transactionId) {
        // A fresh header each time, so a header object still held from an earlier packet is not
        // changed.
        header = new SleepDotHeader();
        header.type = type;
        header.transactionId = transactionId;
    }

    boolean parseHeader() {
        buffer.position(0);
        // Seven bytes is the least a packet can be: type, transaction id, command and the
        // four-byte marker. The marker itself is not checked here.
        if (buffer.limit() < 3 + END.length) {
            return false;
        }
        // These reads leave the position at 2, where parseBody expects the command.
        header.type = buffer.get();
        header.transactionId = buffer.get();
        return true;
    }

    /**
     * Reads the command and, for a reply or report, its content.
     */
    boolean parseBody(ByteBuffer in) {
        // A short buffer at any point ends in false; content bytes read before the failure stay
        // consumed.
        try {
            byte cmd = in.get();
            // Commands without a reply class get a body with null content, and their remaining
            // bytes, the marker included, stay unread.
            Content content = replyContent(cmd);
            if (content != null) {
                content.read(in);
            }
            body = new Body(cmd, content);
            return true;
        } catch (BufferUnderflowException e) {
            return false;
        }
    }

    private static Content replyContent(byte cmd) {
        switch (cmd) {
            case 17:
                return new DeviceStatusResponse();
            case 64:
                return new DeviceInfoResponse();
            case 65:
                return new LiveStatus();
            case 80:
                return new HistoryResponse();
            case 81:
                return new DetailResponse();
            default:
                return null;
        }
    }

    @Override
    public byte[] toBytes() {
        // Packets must fit in 256 bytes, or put throws BufferOverflowException.
        ByteBuffer out = ByteBuffer.allocate(256);
        out.put(header.type).put(header.transactionId).put(body.cmd);
        if (body.content != null) {
            body.content.write(out);
        }
        // The marker closes every packet, even one without content: type, id, command and marker
        // alone make 7 bytes.
        out.put(END);
        return Arrays.copyOf(out.array(), out.position());
    }

    static class SleepDotHeader extends Packet.Header {
    }

    static class Body extends Packet.Body {
        Body(byte cmd, Content content) {
            super(cmd, content);
        }
    }

    static class UserInfo extends Content {
        private final int userId;

        UserInfo(int userId) {
            this.userId = userId;
        }

        @Override
        public void write(ByteBuffer out) {
            out.putInt(userId);
        }
    }

    static class TimeSetting extends Content {
        private final int time;
        private final int timezone;
        private final byte dst;
        private final int dstOffset;

        TimeSetting(int time, int timezone, byte dst, int dstOffset) {
            this.time = time;
            this.timezone = timezone;
            this.dst = dst;
            this.dstOffset = dstOffset;
        }

        @Override
        public void write(ByteBuffer out) {
            // Thirteen bytes: time and timezone as four-byte ints, the daylight flag as one byte
            // and its offset as four.
            out.putInt(time).putInt(timezone).put(dst).putInt(dstOffset);
        }
    }

    static class DeviceStatus {
        String deviceId;
        int firmwareVersion;
    }

    /**
     * The 13-byte device id and the firmware version (2 bytes).
     */
    static class DeviceStatusResponse extends Content {
        DeviceStatus status;

        @Override
        public void read(ByteBuffer in) {
            byte[] id = new byte[13];
            in.get(id);
            status = new DeviceStatus();
            // trim strips padding at or below the space character, NUL bytes included.
            status.deviceId = new String(id, StandardCharsets.US_ASCII).trim();
            // Masked so versions up to 65535 stay positive.
            status.firmwareVersion = in.getShort() & 0xFFFF;
        }
    }

    static class DeviceInfoResponse extends Content {
        byte value;

        @Override
        public void read(ByteBuffer in) {
            value = in.get();
        }
    }

    static class LiveStatus extends Content {
        int status;
        int value;

        @Override
        public void read(ByteBuffer in) {
            // Both bytes are read unsigned, 0 to 255.
            status = in.get() & 0xFF;
            value = in.get() & 0xFF;
        }
    }

    static class HistoryRequest extends Content {
        private final int startTime;
        private final int count;

        HistoryRequest(int startTime, int count) {
            this.startTime = startTime;
            this.count = count;
        }

        @Override
        public void write(ByteBuffer out) {
            // Eight bytes, with count sent as a full int.
            out.putInt(startTime).putInt(count);
        }
    }

    static class HistoryItem {
        int startTime;
        int recordCount;
        int crc;
    }

    /**
     * A count (1 byte), then each record's start time (4 bytes), record count (2) and CRC (2).
     */
    static class HistoryResponse extends Content {
        HistoryItem[] items;

        @Override
        public void read(ByteBuffer in) {
            // Each item then takes eight bytes after the one-byte count.
            items = new HistoryItem[in.get() & 0xFF];
            for (int i = 0; i < items.length; i++) {
                items[i] = new HistoryItem();
                items[i].startTime = in.getInt();
                items[i].recordCount = in.getShort() & 0xFFFF;
                items[i].crc = in.getShort() & 0xFFFF;
            }
        }
    }

    static class DetailRequest extends Content {
        private final int startTime;
        private final short offset;
        private final byte count;

        DetailRequest(int startTime, short offset, byte count) {
            this.startTime = startTime;
            this.offset = offset;
            this.count = count;
        }

        @Override
        public void write(ByteBuffer out) {
            // Seven bytes: the start time, the offset as two bytes and the count as one.
            out.putInt(startTime).putShort(offset).put(count);
        }
    }

    /**
     * The two rates and the status are stored unsigned, 0 to 255.
     */
    static class DetailItem {
        int heartRate;
        int breathRate;
        int status;
    }

    static class EnvDetailItem extends DetailItem {
        int humidity;
        int temperature;
    }

    /**
     * A count (1 byte) and the size of each item (1), then the items: heart rate, breath rate and status, and on
     * a device with environment sensors (items of 5 bytes or more) humidity and temperature, a byte each.
     */
    static class DetailResponse extends Content {
        DetailItem[] items;

        @Override
        public void read(ByteBuffer in) {
            items = new DetailItem[in.get() & 0xFF];
            // The item size is sent by the device, so items longer than this code reads can still
            // be stepped over.
            int size = in.get() & 0xFF;
            for (int i = 0; i < items.length; i++) {
                int start = in.position();
                // Items of 5 bytes or more also carry humidity and temperature; smaller ones carry
                // only the first three values.
                DetailItem item = size >= 5 ? new EnvDetailItem() : new DetailItem();
                item.heartRate = in.get() & 0xFF;
                item.breathRate = in.get() & 0xFF;
                item.status = in.get() & 0xFF;
                if (item instanceof EnvDetailItem) {
                    ((EnvDetailItem) item).humidity = in.get() & 0xFF;
                    ((EnvDetailItem) item).temperature = in.get();
                }
                // Jumping to start + size skips bytes this code does not read, so with size 6 the
                // sixth byte of each item is passed over. Example with size 5 and bytes 60, 14, 1,
                // 45, 0xFE: heart rate 60, breath rate 14, status 1, humidity 45 and temperature
                // -2, since temperature is read signed.
                in.position(start + size);
                items[i] = item;
            }
        }
    }

    /**
     * day1 to day7 map to bits 0 to 6 of the day byte that SleepTimeContent writes.
     */
    static class RepeatDays {
        boolean day1;
        boolean day2;
        boolean day3;
        boolean day4;
        boolean day5;
        boolean day6;
        boolean day7;
    }

    static class SleepTimeSetting {
        final byte hour;
        final byte minute;
        final short duration;
        final RepeatDays days;

        SleepTimeSetting(byte hour, byte minute, short duration, RepeatDays days) {
            this.hour = hour;
            this.minute = minute;
            this.duration = duration;
            this.days = days;
        }
    }

    /**
     * Hour, minute, duration in minutes (2 bytes), and the days it repeats as bits (day1 the lowest).
     */
    static class SleepTimeContent extends Content {
        private final SleepTimeSetting setting;

        SleepTimeContent(SleepTimeSetting setting) {
            this.setting = setting;
        }

        @Override
        public void write(ByteBuffer out) {
            RepeatDays d = setting.days;
            boolean[] days = {d.day1, d.day2, d.day3, d.day4, d.day5, d.day6, d.day7};
            int bits = 0;
            for (int i = 0; i < days.length; i++) {
                // Day i + 1 sets bit i, so day1 and day3 give 1 | 4 = 5; only seven bits are used,
                // so the top bit stays 0.
                bits |= days[i] ? 1 << i : 0;
            }
            // Five bytes: hour, minute, the two-byte duration and the day bits.
            out.put(setting.hour).put(setting.minute).putShort(setting.duration).put((byte) bits);
        }
    }
}
