package com.wellarix.ble;

import java.io.ByteArrayOutputStream;

/**
 * The patch's stored records, temperature ("t1") and sleep, which it sends as big-data frames:
 * [kind (0x5B t1, 0x5C sleep), part (0 start, 1 to 254 the records' part number, 255 end), records...,
 * 0x5A, 0xA5, check byte]. parseData takes a frame in and names it for the service: start_, part_, end_ with
 * "t1_frame" or "sleep_frame"; error_ for a start or end frame that fails its check, error_part_ for a part that
 * fails it or comes out of turn. The service answers with the commands below; the flush methods print the
 * records received, each kind on a line after the suffix, and forget them.
 */
public class BleBigDataUtil {
    private static final byte T1 = 0x5B;
    private static final byte SLEEP = 0x5C;
    private static final int START = 0;
    private static final int END = 255;

    private static final ByteArrayOutputStream t1Records = new ByteArrayOutputStream();
    private static final ByteArrayOutputStream sleepRecords = new ByteArrayOutputStream();
    private static int nextT1Part = 1;
    private static int nextSleepPart = 1;
    private static String suffix = "";

    public static synchronized String parseData(byte[] data) {
        boolean sleep = data.length > 0 && data[0] == SLEEP;
        String kind = sleep ? "sleep" : "t1";
        boolean valid = FrameCodec.isValidBigDataFrame(data);
        int part = data.length > 1 ? data[1] & 0xFF : START;
        if (part == START || part == END) {
            if (!valid) {
                return "error_" + kind + "_frame";
            }
            if (part == END) {
                return "end_" + kind + "_frame";
            }
            (sleep ? sleepRecords : t1Records).reset();
            if (sleep) {
                nextSleepPart = 1;
            } else {
                nextT1Part = 1;
            }
            return "start_" + kind + "_frame";
        }
        if (!valid || part != (sleep ? nextSleepPart : nextT1Part)) {
            return "error_part_" + kind;
        }
        (sleep ? sleepRecords : t1Records).write(data, 2, data.length - 5);
        if (sleep) {
            nextSleepPart++;
        } else {
            nextT1Part++;
        }
        return "part_" + kind + "_frame";
    }

    /** Asks the patch for its temperature records from the next part on. */
    public static synchronized byte[] getT1StartData() {
        return FrameCodec.buildFrame(T1, new byte[] {(byte) nextT1Part});
    }

    /** Asks the patch again for the temperature part that failed. */
    public static byte[] getT1PartData() {
        return getT1StartData();
    }

    /** Tells the patch that all its temperature records came. */
    public static byte[] getT1Data() {
        return FrameCodec.buildFrame(T1, new byte[] {(byte) END});
    }

    public static synchronized byte[] getSleepStartData() {
        return FrameCodec.buildFrame(SLEEP, new byte[] {(byte) nextSleepPart});
    }

    public static byte[] getSleepPartData() {
        return getSleepStartData();
    }

    public static synchronized boolean hasSleepData() {
        return sleepRecords.size() > 0;
    }

    public static synchronized void flushT1Data() {
        flush("t1", t1Records);
    }

    public static synchronized void flushSleepData() {
        flush("sleep", sleepRecords);
    }

    public static synchronized void setSuffix(String deviceSuffix) {
        suffix = deviceSuffix;
    }

    private static void flush(String kind, ByteArrayOutputStream records) {
        System.out.println("[" + kind + "]: " + suffix + ByteUtils.bytesToHex(records.toByteArray()));
        records.reset();
    }
}
