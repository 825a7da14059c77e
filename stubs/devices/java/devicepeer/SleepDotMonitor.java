package devicepeer;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;

/**
 * Stand-in for the sleep dot, the device of app.sleep.device2.SleepDotManager. It answers each request packet
 * (type, transaction id, command, content, end marker "$_@-") with a reply packet (type 3, the same transaction id
 * and command): user (32), time (16) and sleep time (33) are taken as set, status (48) is answered; device status
 * (17: its 13-character id and firmware version), device info (64: how many nights it holds), and the history (80)
 * and details (81) of the nights that the test gave it.
 */
public class SleepDotMonitor extends SleepSensor {
    private static final byte[] END = {'$', '_', '@', '-'};
    private final String deviceId;
    /** Each night by its start time: per minute heart rate, breath rate and status. */
    private final TreeMap<Integer, int[][]> nights = new TreeMap<>();

    public SleepDotMonitor(String mac, String deviceId) {
        super("SD-" + deviceId, mac);
        this.deviceId = deviceId;
    }

    public void record(int startTime, int[] heart, int[] breath, int[] status) {
        nights.put(startTime, new int[][]{heart, breath, status});
    }

    @Override
    protected void onRequest(ByteBuffer in) {
        in.get();
        byte id = in.get();
        byte cmd = in.get();
        ByteBuffer reply = ByteBuffer.allocate(4096).put((byte) 3).put(id).put(cmd);
        if (cmd == 32) {
            settings.add("user " + in.getInt());
        } else if (cmd == 16) {
            in.getInt();
            settings.add("time zone " + in.getInt());
        } else if (cmd == 33) {
            settings.add("sleep " + in.get() + ":" + in.get() + " for " + in.getShort() + " min on days " + in.get());
        } else if (cmd == 17) {
            reply.put(deviceId.getBytes(StandardCharsets.US_ASCII), 0, 13).putShort((short) 12);
        } else if (cmd == 64) {
            reply.put((byte) nights.size());
        } else if (cmd == 80) {
            Map<Integer, int[][]> found = nights.tailMap(in.getInt(), true);
            int count = Math.min(found.size(), in.getInt());
            reply.put((byte) count);
            for (Map.Entry<Integer, int[][]> night : found.entrySet()) {
                if (count-- > 0) {
                    CRC32 crc = new CRC32();
                    for (int[] series : night.getValue()) {
                        for (int value : series) {
                            crc.update(value);
                        }
                    }
                    reply.putInt(night.getKey()).putShort((short) night.getValue()[0].length)
                            .putShort((short) crc.getValue());
                }
            }
        } else if (cmd == 81) {
            int[][] night = nights.get(in.getInt());
            int offset = in.getShort();
            int rows = Math.max(0, Math.min(in.get(), night[0].length - offset));
            reply.put((byte) rows).put((byte) 3);
            for (int row = offset; row < offset + rows; row++) {
                reply.put((byte) night[0][row]).put((byte) night[1][row]).put((byte) night[2][row]);
            }
        }
        reply.put(END).flip();
        byte[] packet = new byte[reply.remaining()];
        reply.get(packet);
        send(packet);
    }
}
