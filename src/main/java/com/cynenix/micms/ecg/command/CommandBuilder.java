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

    public static byte[] cmdInit = {};

    public static byte[] cmdPause = {};

    public static byte[] cmdSaveRecord = {};

    public static byte[] cmdAck = {};

    public static byte[] cmdStop = {};

    public static byte[] cmdAbort = {};

    public static final byte[] cmdFrameHeader = new byte[]{(byte) 0xff, 0x50};


    public static byte[] encodeTimestamp(Calendar calendar) {

        int year = calendar.get(Calendar.YEAR) - 100;
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR);
        int minute = calendar.get(Calendar.MINUTE);
        int sec = calendar.get(Calendar.SECOND);

        int iCurDate = 0;
        iCurDate |= (byte) (year & 0xff) << 26;
        iCurDate |= (byte) (month & 0xff) << 22;
        iCurDate |= (byte) (date & 0xff) << 17;
        iCurDate |= (byte) (hour & 0xff) << 12;
        iCurDate |= (byte) (minute & 0xff) << 6;
        iCurDate |= (byte) (sec & 0xff);

        byte[] time = ByteUtils.intToBytes(iCurDate);

        int checksum = 0;
        for (int i = 0; i < CommandBuilder.cmdAck.length; i++) {
            checksum += CommandBuilder.cmdAck[i];
        }

        for (int i = 0; i < time.length; i++) {
            checksum += time[i];
        }

        byte[] checkSum = {};
        return ByteEncoder.encode(CommandBuilder.cmdAck, time, checkSum);
    }
}
