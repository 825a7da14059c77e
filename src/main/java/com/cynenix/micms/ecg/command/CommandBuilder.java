/*
 * Static byte frames that EcgMonitor writes to the device, plus encodeTimestamp, which packs a
 * Calendar's fields into one 32-bit value and frames it behind the cmdAck header with a trailing
 * checksum byte.
 */
package com.cynenix.micms.ecg.command;

import com.cynenix.micms.display.ByteEncoder;
import com.cynenix.micms.display.ByteUtils;

import java.util.Calendar;

@SuppressWarnings("javadoc")
public class CommandBuilder {

    public static byte[] cmdIdle = {};

    public static byte[] cmdProbe = {};

    public static byte[] cmdSyncClock = {(byte) 0xF4, 0x11};

    public static byte[] cmdReadInfo = {};

    public static byte[] cmdReadHistory = {};

    public static byte[] cmdSetMode = {};

    public static byte[] cmdClearHistory = {};

    public static byte[] cmdEnableNotify = {(byte) 0xF4, 0x20};

    public static byte[] cmdDisableNotify = {};

    public static byte[] cmdEcgStart = {};

    public static byte[] cmdEcgStop = {};

    public static byte[] cmdBattery = {};

    public static byte[] cmdVersion = {};

    public static byte[] cmdReserved = {};

    // A frame: header FF 50, its length, the operation (0x40 start, 0x42 notifications off/on, 0x44 clock),
    // its arguments, and the low byte of the sum of the bytes before it. The patch answers in kind.
    public static byte[] cmdInit = {(byte) 0xFF, 0x50, 0x05, 0x40, (byte) 0x94};

    public static byte[] cmdPause = {};

    public static byte[] cmdSaveRecord = {};

    public static byte[] cmdAck = {(byte) 0xFF, 0x50, 0x09, 0x44};

    /**
     * The length byte counts the whole frame, checksum included: six here and five in cmdInit.
     * cmdStop and cmdAbort differ only in the argument byte, so their checksums differ by one.
     */
    public static byte[] cmdStop = {(byte) 0xFF, 0x50, 0x06, 0x42, 0x00, (byte) 0x97};

    public static byte[] cmdAbort = {(byte) 0xFF, 0x50, 0x06, 0x42, 0x01, (byte) 0x98};

    public static final byte[] cmdFrameHeader = new byte[]{(byte) 0xff, 0x50};


    public static byte[] encodeTimestamp(Calendar calendar) {

        int year = calendar.get(Calendar.YEAR) - 2000;
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);

        int iCurDate = 0;
        // Fields sit at bits 26-31 (years since 2000, so 0 to 63 fit), 22-25, 17-21, 12-16, 6-11
        // and 0-5; 13:05:09, for example, fills the low bits with (13<<12)|(5<<6)|9 = 53577.
        iCurDate |= (byte) (year & 0xff) << 26;
        iCurDate |= (byte) (month & 0xff) << 22;
        iCurDate |= (byte) (date & 0xff) << 17;
        iCurDate |= (byte) (hour & 0xff) << 12;
        iCurDate |= (byte) (minute & 0xff) << 6;
        iCurDate |= (byte) (sec & 0xff);

        byte[] time = ByteUtils.intToBytes(iCurDate);

        // Java bytes are signed, so 0xFF adds -1, but the low byte of the sum matches the unsigned
        // sum: the header alone gives 156, which is 0x9C either way.
        int checksum = 0;
        for (int i = 0; i < CommandBuilder.cmdAck.length; i++) {
            checksum += CommandBuilder.cmdAck[i];
        }

        for (int i = 0; i < time.length; i++) {
            checksum += time[i];
        }

        byte[] checkSum = {(byte) checksum};
        return ByteEncoder.encode(CommandBuilder.cmdAck, time, checkSum);
    }
}
