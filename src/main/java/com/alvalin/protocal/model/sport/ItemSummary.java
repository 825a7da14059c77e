package com.alvalin.protocal.model.sport;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import org.msgpack.value.Value;

/**
 * One sport session of the sports history, ordered by its start. A page of the history carries its sessions
 * in a binary value, little-endian, ten bytes each: start and end (seconds, UTC, 32 bits each) and the kind
 * of sport (16 bits).
 */
public class ItemSummary implements Comparable<ItemSummary> {
    private static final int SIZE = 10;

    public final long startTime;
    public final long endTime;
    public final int type;

    ItemSummary(long startTime, long endTime, int type) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
    }

    /** Adds the sessions held by the binary values of one page. */
    public static void parseInto(Value page, List<ItemSummary> items) {
        for (Value entry : page.asArrayValue()) {
            if (entry.isBinaryValue()) {
                ByteBuffer buffer = entry.asBinaryValue().asByteBuffer().order(ByteOrder.LITTLE_ENDIAN);
                while (buffer.remaining() >= SIZE) {
                    items.add(new ItemSummary(buffer.getInt() & 0xffffffffL, buffer.getInt() & 0xffffffffL,
                            buffer.getShort() & 0xffff));
                }
            }
        }
    }

    @Override
    public int compareTo(ItemSummary other) {
        return Long.compare(startTime, other.startTime);
    }
}
