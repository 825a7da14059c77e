package devicepeer;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a heart-breath sleep monitor, the device of app.sleep.device.HeartBreathDevice. It answers each
 * request frame (0x12 0xEF, type, transaction id, 4-byte length; command, 2-byte sequence, content) with a reply
 * frame (type 3, the same transaction id and command): login (0), product info (27: its 13-character id, type
 * letter and version), time (25), configuration (30), the summaries (9) and details (11) of the nights that the
 * test gave it. On the test's word it sends live values (type 1, command 7) or raw samples (type 1, command 29) by
 * itself.
 */
public class HeartBreathMonitor extends SleepSensor {
    private final String deviceId;
    /** Each night by its start time: per minute breath rate, heart rate, status and status value. */
    private final TreeMap<Integer, int[][]> nights = new TreeMap<>();
    /** The clock as the phone last set it (epoch seconds). */
    public int time;

    public HeartBreathMonitor(String mac, String deviceId) {
        super("HB-" + deviceId, mac);
        this.deviceId = deviceId;
    }

    public void record(int startTime, int[] breath, int[] heart, int[] status, int[] statusValue) {
        nights.put(startTime, new int[][]{breath, heart, status, statusValue});
    }

    /** Sends the live breath and heart rates of a still sleeper. */
    public void live(int heartRate, int breathRate) {
        ByteBuffer content = ByteBuffer.allocate(16).putShort((short) 1).put((byte) 2).put(new byte[]{0, 1, 1, 1});
        send(frame(1, (byte) 0, (byte) 7, content.put((byte) breathRate).put((byte) heartRate)));
    }

    /** Sends raw samples of the bed sensor: a count (2 bytes), then each sample (2 bytes, signed). */
    public void raw(int[] samples) {
        ByteBuffer content = ByteBuffer.allocate(2 + samples.length * 2).putShort((short) samples.length);
        for (int sample : samples) {
            content.putShort((short) sample);
        }
        send(frame(1, (byte) 0, (byte) 29, content));
    }

    @Override
    protected void onRequest(ByteBuffer in) {
        if (in.get() != 0x12 || in.get() != (byte) 0xEF) {
            return;
        }
        in.get();
        byte id = in.get();
        in.getInt();
        byte cmd = in.get();
        in.getShort();
        ByteBuffer reply = ByteBuffer.allocate(4096);
        if (cmd == 0) {
            byte[] loginId = new byte[13];
            in.get(loginId);
            in.getInt();
            int[] sizes = new int[in.get()];
            for (int i = 0; i < sizes.length; i++) {
                in.get();
                sizes[i] = in.get();
            }
            StringBuilder login = new StringBuilder("login " + new String(loginId, StandardCharsets.US_ASCII).trim());
            for (int size : sizes) {
                login.append(' ').append(size == 4 ? in.getInt() : in.get());
            }
            settings.add(login.toString());
        } else if (cmd == 27) {
            reply.put(deviceId.getBytes(StandardCharsets.US_ASCII), 0, 13).put((byte) 'A').put((byte) 3);
        } else if (cmd == 25) {
            time = in.getInt();
            settings.add("time zone " + in.get());
        } else if (cmd == 30) {
            settings.add("config " + in.get() + " " + in.getInt() + " " + in.getInt() + " " + in.getInt());
        } else if (cmd == 9) {
            in.get();
            Map<Integer, int[][]> found = nights.subMap(in.getInt(), true, in.getInt(), true);
            reply.put((byte) found.size());
            for (Map.Entry<Integer, int[][]> night : found.entrySet()) {
                reply.putInt(night.getKey()).putInt(night.getValue()[0].length).put((byte) 0);
            }
        } else if (cmd == 11) {
            details(nights.get(in.getInt()), in.getInt(), in.getShort(), in, reply);
        }
        send(frame(3, id, cmd, reply));
    }

    /** Up to 100 rows of the fields asked for: 0 breath rate, 1 heart rate, 2 status, 3 status value, else 0. */
    private static void details(int[][] night, int offset, int count, ByteBuffer in, ByteBuffer reply) {
        int rows = Math.max(0, Math.min(Math.min(count, 100), night[0].length - offset));
        byte[] fields = new byte[in.get() * 2];
        in.get(fields);
        reply.putShort((short) rows).put((byte) (fields.length / 2)).put(fields);
        for (int row = offset; row < offset + rows; row++) {
            for (int f = 0; f < fields.length; f += 2) {
                int value = fields[f] < 4 ? night[fields[f]][row] : 0;
                for (int shift = (fields[f + 1] - 1) * 8; shift >= 0; shift -= 8) {
                    reply.put((byte) (value >> shift));
                }
            }
        }
    }

    private static byte[] frame(int type, byte id, byte cmd, ByteBuffer content) {
        content.flip();
        ByteBuffer frame = ByteBuffer.allocate(11 + content.remaining());
        frame.put((byte) 0x12).put((byte) 0xEF).put((byte) type).put(id).putInt(frame.capacity()).put(cmd)
                .putShort((short) 0).put(content);
        return frame.array();
    }
}
