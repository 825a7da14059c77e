package com.sellarel.mcloud.background.codec;

import com.sellarel.mcloud.background.abHelper.Command;
import com.sellarel.mcloud.background.abHelper.DataPacket;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The frames of the mCloud devices' BLE links, both ways: 0xAA, the channel (the command, or the command that
 * a reply answers), the status (0 ok, negative an error), the payload's length and the payload (a reply's
 * result as text). Received bytes are kept until a whole frame is in; bytes before a 0xAA are skipped.
 */
public class FrameCodec {
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    public byte[] encode(Command command) {
        byte[] payload = command.payload == null ? new byte[0] : command.payload;
        byte[] frame = new byte[4 + payload.length];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) command.type;
        frame[3] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 4, payload.length);
        return frame;
    }

    /** The whole frames received so far, each as a packet; null while none is complete. */
    public synchronized DataPacket[] decode(byte[] data) {
        received.write(data, 0, data.length);
        byte[] bytes = received.toByteArray();
        List<DataPacket> packets = new ArrayList<>();
        int at = 0;
        while (at < bytes.length) {
            if (bytes[at] != (byte) 0xAA) {
                at++;
                continue;
            }
            if (at + 4 > bytes.length || at + 4 + (bytes[at + 3] & 0xFF) > bytes.length) {
                break;
            }
            DataPacket packet = new DataPacket();
            packet.channelIndex = bytes[at + 1] & 0xFF;
            packet.status = bytes[at + 2];
            packet.length = bytes[at + 3] & 0xFF;
            packet.payload = Arrays.copyOfRange(bytes, at + 4, at + 4 + packet.length);
            packets.add(packet);
            at += 4 + packet.length;
        }
        received.reset();
        received.write(bytes, at, bytes.length - at);
        return packets.isEmpty() ? null : packets.toArray(new DataPacket[0]);
    }
}
