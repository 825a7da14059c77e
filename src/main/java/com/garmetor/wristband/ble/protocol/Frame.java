package com.garmetor.wristband.ble.protocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A frame of the band's command channel, one a write or notification: a command byte, then its items (see
 * FrameItem).
 */
public class Frame {
    private final byte commandId;
    private final List<FrameItem> items;

    private Frame(byte commandId, List<FrameItem> items) {
        this.commandId = commandId;
        this.items = items;
    }

    public static byte[] encode(byte commandId, byte[] item) {
        byte[] frame = new byte[item.length + 1];
        frame[0] = commandId;
        System.arraycopy(item, 0, frame, 1, item.length);
        return frame;
    }

    /** Null when the bytes are no whole frame. */
    public static Frame parse(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        List<FrameItem> items = new ArrayList<>();
        for (int i = 1; i < data.length; ) {
            if (i + 1 >= data.length) {
                return null;
            }
            int end = i + 2 + (data[i + 1] & 0xFF);
            if (end > data.length) {
                return null;
            }
            items.add(new FrameItem(data[i], Arrays.copyOfRange(data, i + 2, end)));
            i = end;
        }
        return new Frame(data[0], items);
    }

    public byte getCommandId() {
        return commandId;
    }

    public List<FrameItem> getItems() {
        return items;
    }
}
