/*
 * Builds and parses frames for the heart-breath device. toBytes writes the header, command,
 * sequence and any request content, then patches the total length into bytes 4 to 7. Incoming
 * bytes are read by parseHeader first and then by parsePayload on the same buffer. parsePayload
 * picks a reply class by command number and lets it read its own content. writeValue and readValue
 * move fixed-size big-endian integers for the rows that follow a field set.
 */
package app.sleep.device;

import com.pelrerex.sdk.manager.protocol.Packet;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * A frame of the heart-breath device's protocol, big-endian. The 8-byte header: 0x12 0xEF, the type, the
 * transaction id and the frame's whole length (4 bytes). The payload: the command (1 byte), a sequence number
 * (2 bytes) and the command's content. Series travel as a field set (a count, then each field's type and size
 * in bytes) followed by rows of values of those sizes.
 */
class Command extends Packet {

    /**
     * The header object exists from construction, so setHeader and parseHeader can fill it without
     * a null check.
     */
    Command() {
        header = new Header();
    }

    void setHeader(byte type, byte transactionId) {
        header.type = type;
        header.transactionId = transactionId;
    }

    /**
     * Consumes exactly eight bytes when enough remain. With fewer it reads nothing and returns
     * false, leaving the buffer position unchanged.
     */
    boolean parseHeader(ByteBuffer in) {
        byte[] bytes = new byte[8];
        if (in.remaining() < bytes.length) {
            return false;
        }
        in.get(bytes);
        // Returns false when the two magic bytes don't match; the eight bytes are consumed either
        // way.
        return ((Header) header).parse(bytes);
    }

    /**
     * Reads the payload; a reply's content is read by its command.
     */
    boolean parsePayload(ByteBuffer in) {
        // Any read past the buffer's end, in the command, the sequence or the content, ends in
        // false. The position is not restored, so content bytes read before the failure stay
        // consumed.
        try {
            byte cmd = in.get();
            short seq = in.getShort();
            // A null content means the command has no parsed reply body; any bytes after the
            // sequence stay unread.
            Content content = replyContent(cmd);
            if (content != null) {
                content.read(in);
            }
            body = new Payload(cmd, seq, content);
            return true;
        } catch (BufferUnderflowException e) {
            return false;
        }
    }

    private static Content replyContent(byte cmd) {
        switch (cmd) {
            case 7:
                return new RealTimeResponse();
            case 9:
                return new SummaryResponse();
            case 11:
                return new DetailResponse();
            case 27:
                return new ProductInfo();
            case 28:
                return new StatusResponse();
            // 0x1a is 26, so it sits among the decimal cases without clashing with them.
            case 0x1a:
                return new AckResponse();
            case 29:
                return new OriginalResponse();
            default:
                return null;
        }
    }

    @Override
    public byte[] toBytes() {
        // Frames must fit in 1024 bytes; a larger content makes put throw BufferOverflowException.
        ByteBuffer out = ByteBuffer.allocate(1024);
        // The length field is written as zero here and filled in once the size is known.
        out.put((byte) 0x12).put((byte) 0xEF).put(header.type).put(header.transactionId).putInt(0);
        out.put(body.cmd).putShort(((Payload) body).seq);
        if (body.content != null) {
            body.content.write(out);
        }
        // position() now counts every byte from the magic onward, so the length covers the whole
        // frame, header included. For example, a command with no content gives 8 + 3 = 11.
        out.putInt(4, out.position());
        return Arrays.copyOf(out.array(), out.position());
    }

    /**
     * Writes the low size bytes of value, high byte first: size 2 with 0x1234 gives 0x12 0x34, and
     * any higher bytes of value are dropped.
     */
    static void writeValue(ByteBuffer out, int size, int value) {
        for (int shift = (size - 1) * 8; shift >= 0; shift -= 8) {
            out.put((byte) (value >> shift));
        }
    }

    /**
     * Reads size bytes as a big-endian number, each byte unsigned: 0xFF 0xFE with size 2 gives
     * 65534. With size 4 the top bit lands in the sign, so the result can be negative.
     */
    static int readValue(ByteBuffer in, int size) {
        int value = 0;
        for (int i = 0; i < size; i++) {
            value = value << 8 | in.get() & 0xFF;
        }
        return value;
    }

    static class Header extends Packet.Header {
        int length;

        boolean parse(byte[] bytes) {
            if (bytes[0] != 0x12 || bytes[1] != (byte) 0xEF) {
                return false;
            }
            type = bytes[2];
            transactionId = bytes[3];
            // The length is read as a signed int and is not compared with the bytes that follow.
            length = ByteBuffer.wrap(bytes, 4, 4).getInt();
            return true;
        }
    }

    static class Payload extends Packet.Body {
        /**
         * Static, so one counter serves the whole process; nextSequence is the only code here that
         * advances it.
         */
        private static short lastSequence;
        final short seq;

        Payload(byte cmd, short seq, Content content) {
            super(cmd, content);
            this.seq = seq;
        }

        /**
         * Locked on the class so two threads never get the same number. The first number handed
         * out is 1, and ++ on a short wraps from 32767 to -32768.
         */
        static synchronized short nextSequence() {
            return ++lastSequence;
        }
    }

    static class Field {
        final byte type;
        final byte size;

        Field(byte type, byte size) {
            this.type = type;
            this.size = size;
        }
    }

    static class FieldSet extends Content {
        Field[] items;

        FieldSet(Field[] items) {
            this.items = items;
        }

        @Override
        public void write(ByteBuffer out) {
            // The count takes one byte, so a field set written here holds at most 255 fields.
            out.put((byte) items.length);
            for (Field field : items) {
                out.put(field.type).put(field.size);
            }
        }

        @Override
        public void read(ByteBuffer in) {
            // The count is read unsigned, 0 to 255.
            items = new Field[in.get() & 0xFF];
            for (int i = 0; i < items.length; i++) {
                // Java evaluates arguments left to right, so the type byte is read before the size
                // byte.
                items[i] = new Field(in.get(), in.get());
            }
        }
    }

    static class LoginRequest extends Content {
        private final byte[] deviceId;
        private final int timestamp;
        private final FieldSet fields;
        private final Object[] values;

        LoginRequest(byte[] deviceId, int timestamp, FieldSet fields, Object[] values) {
            this.deviceId = deviceId;
            this.timestamp = timestamp;
            this.fields = fields;
            this.values = values;
        }

        /**
         * A field without a value is sent as zeros.
         */
        @Override
        public void write(ByteBuffer out) {
            // The device id goes out at its own length, followed by the timestamp as four bytes.
            out.put(deviceId).putInt(timestamp);
            fields.write(out);
            // values is indexed alongside the fields, so it needs at least as many entries as
            // there are fields, each null or an Integer.
            for (int i = 0; i < fields.items.length; i++) {
                writeValue(out, fields.items[i].size, values[i] == null ? 0 : (Integer) values[i]);
            }
        }
    }

    /**
     * Asked with no content; the reply holds the 13-byte device id, a type letter and the version.
     */
    static class ProductInfo extends Content {
        String productId;
        byte typeCode;
        byte version;

        @Override
        public void read(ByteBuffer in) {
            byte[] id = new byte[13];
            in.get(id);
            // trim strips the padding: bytes at or below the space character, NUL included, at
            // both ends.
            productId = new String(id, StandardCharsets.US_ASCII).trim();
            typeCode = in.get();
            version = in.get();
        }
    }

    static class SyncTimeRequest extends Content {
        private final int timestamp;
        private final byte zoneId;

        SyncTimeRequest(int timestamp, byte zoneId) {
            this.timestamp = timestamp;
            this.zoneId = zoneId;
        }

        @Override
        public void write(ByteBuffer out) {
            out.putInt(timestamp).put(zoneId);
        }
    }

    static class ConfigRequest extends Content {
        private final boolean enabled;
        private final int sensitivity;
        private final int threshold;
        private final int duration;

        ConfigRequest(boolean enabled, int sensitivity, int threshold, int duration) {
            this.enabled = enabled;
            this.sensitivity = sensitivity;
            this.threshold = threshold;
            this.duration = duration;
        }

        @Override
        public void write(ByteBuffer out) {
            // The flag takes one byte and each number four, so the content is 13 bytes.
            out.put((byte) (enabled ? 1 : 0)).putInt(sensitivity).putInt(threshold).putInt(duration);
        }
    }

    static class SummaryQuery {
        final int startTime;
        final int endTime;

        SummaryQuery(int startTime, int endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

    static class SummaryRequest extends Content {
        private final byte type;
        private final SummaryQuery query;

        SummaryRequest(byte type, SummaryQuery query) {
            this.type = type;
            this.query = query;
        }

        @Override
        public void write(ByteBuffer out) {
            // Nine bytes: the type, then the start and end times as four-byte integers.
            out.put(type).putInt(query.startTime).putInt(query.endTime);
        }
    }

    static class SummaryItem {
        int startTime;
        int recordCount;
        int stopMode;
    }

    /**
     * A count (1 byte), then each record's start time (4 bytes), record count (4) and stop mode (1).
     */
    static class SummaryResponse extends Content {
        SummaryItem[] summaries;

        @Override
        public void read(ByteBuffer in) {
            // The count is unsigned, and each summary after it takes nine bytes.
            summaries = new SummaryItem[in.get() & 0xFF];
            for (int i = 0; i < summaries.length; i++) {
                summaries[i] = new SummaryItem();
                summaries[i].startTime = in.getInt();
                summaries[i].recordCount = in.getInt();
                summaries[i].stopMode = in.get();
            }
        }
    }

    static class DetailRequest extends Content {
        private final int startTime;
        private final int offset;
        private final short count;
        private final FieldSet fields;

        DetailRequest(int startTime, int offset, short count, FieldSet fields) {
            this.startTime = startTime;
            this.offset = offset;
            this.count = count;
            this.fields = fields;
        }

        @Override
        public void write(ByteBuffer out) {
            // Ten bytes of start, offset and row count come first; the field set then tells the
            // device which columns to send.
            out.putInt(startTime).putInt(offset).putShort(count);
            fields.write(out);
        }
    }

    /**
     * A row count (2 bytes), the field set, and the rows.
     */
    static class DetailResponse extends Content {
        int count;
        /**
         * Starts empty so read can fill it in place; fields.read replaces its items array.
         */
        FieldSet fields = new FieldSet(new Field[0]);
        int[][] values;

        @Override
        public void read(ByteBuffer in) {
            // The row count is masked to stay unsigned, up to 65535.
            count = in.getShort() & 0xFFFF;
            fields.read(in);
            // Example: fields of sizes 1 and 2 with count 2 read 3 bytes per row, 6 in all, into a
            // 2 by 2 array.
            values = new int[count][fields.items.length];
            for (int[] row : values) {
                for (int j = 0; j < row.length; j++) {
                    row[j] = readValue(in, fields.items[j].size);
                }
            }
        }
    }

    /**
     * The device's live values, in the form of a detail reply with one row.
     */
    static class RealTimeResponse extends DetailResponse {
    }

    static class StatusResponse extends Content {
        byte value;

        @Override
        public void read(ByteBuffer in) {
            value = in.get();
        }
    }

    static class AckResponse extends Content {
        byte status;

        @Override
        public void read(ByteBuffer in) {
            status = in.get();
        }
    }

    /**
     * The raw sensor samples: a count (2 bytes), then each sample (2 bytes, signed).
     */
    static class OriginalResponse extends Content {
        int[] rawData;

        @Override
        public void read(ByteBuffer in) {
            // The count is masked to stay unsigned, but each sample is read signed, so 0xFF 0xFF
            // gives -1.
            rawData = new int[in.getShort() & 0xFFFF];
            for (int i = 0; i < rawData.length; i++) {
                rawData[i] = in.getShort();
            }
        }
    }
}
