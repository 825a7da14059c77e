/*
 * Static helpers for packets from the device. They unpack 12-bit ECG samples from data
 * notifications, check the trailing additive checksum, and map command-response packets to numeric
 * codes. BluetoothLeService uses decodeSamples, which relies on removeOffset to turn the raw
 * values into signed ones.
 */
package com.cynenix.micms.frame;

import com.cynenix.micms.ecg.command.CommandBuilder;
import com.cynenix.mirhythm.algthm.AnalysisState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BeatDetector {
    // centers the unsigned 12-bit samples around zero
    private static void removeOffset(short[] samples) {
        int i;
        int i2 = 0;
        while (true) {
            i = i2;
            if (i >= samples.length) {
                return;
            }
            // For example, raw 0 becomes -2048 and raw 4095 becomes 2047.
            samples[i] = (short) (samples[i] - 2048);
            i2 = i + 1;
        }
    }

    /**
     * The last byte must equal the checksum of all bytes before it.
     */
    public static boolean isValid(byte[] notify) {
        return checksum(notify) == notify[notify.length - 1];
    }

    // every 3 bytes carry two 12-bit samples
    public static List<Short> decodeSamples(byte[] notify) {
        List<Short> samples = new ArrayList();
        short[] temp = new short[4];
        // Packets longer than 12 bytes give 8 samples from bytes 0 to 11; shorter ones give 4
        // samples from bytes 0 to 5, so at least 6 bytes are required.
        if (12 < notify.length) {
            temp = new short[8];
        }

        // For example, bytes 0x34, 0x12, 0xAB give 0x234 (the low nibble of byte 1 above byte 0)
        // and 0xAB1 (byte 2 above the high nibble of byte 1).
        temp[0] = (short) (4095 & (((notify[1] & 15) << 8) | (notify[0] & 255)));
        temp[1] = (short) (4095 & (((notify[1] & 240) >> 4) | ((notify[2] & 255) << 4)));
        temp[2] = (short) (4095 & (((notify[4] & 15) << 8) | (notify[3] & 255)));
        temp[3] = (short) (4095 & (((notify[4] & 240) >> 4) | ((notify[5] & 255) << 4)));
        if (12 < notify.length) {
            temp[4] = (short) (4095 & (((notify[7] & 15) << 8) | (notify[6] & 255)));
            temp[5] = (short) (4095 & (((notify[7] & 240) >> 4) | ((notify[8] & 255) << 4)));
            temp[6] = (short) (4095 & (((notify[10] & 15) << 8) | (notify[9] & 255)));
            temp[7] = (short) (4095 & (((notify[10] & 240) >> 4) | ((notify[11] & 255) << 4)));
        }
        removeOffset(temp);
        for (short sample : temp) {
            samples.add(Short.valueOf(sample));
        }
        return samples;
    }

    /**
     * Returns -1 for null, bad checksum or unknown opcode. Opcode 67 gives 207 before the status
     * byte is checked. Otherwise byte 4 must be 1 or the result is 201, and then byte 3 selects
     * 202 to 206, with the sent command telling 203 from 204 and 205 from 206.
     */
    public static int getResponseCode(byte[] notify, byte[] command) {
        if (notify == null) {
            return -1;
        }
        if (!isValid(notify)) {
            return -1;
        }
        if (notify[3] != (byte) 0 && (byte) 67 == notify[3]) {
            return 207;
        }
        if (notify[3] == (byte) 0 || (byte) 1 != notify[4]) {
            return 201;
        }
        if ((byte) 64 == notify[3]) {
            return 202;
        }
        if ((byte) 65 == notify[3]) {
            if (Arrays.equals(command, CommandBuilder.cmdSaveRecord)) {
                return 204;
            }
            return 203;
        } else if ((byte) 66 != notify[3]) {
            return -1;
        } else {
            if (Arrays.equals(command, CommandBuilder.cmdStop)) {
                return 206;
            }
            return 205;
        }
    }

    public static byte checksum(byte[] notify) {
        int checksum = 0;
        for (int i = 0; i < notify.length - 1; i++) {
            // The sum is kept modulo 256 at each step; for example, 0xF0 plus 0x20 gives 0x10.
            checksum = (checksum & 255) + (notify[i] & 255);
        }
        return (byte) (checksum & 255);
    }

    public static short readSample(AnalysisState state) {
        short val = state.getValue();
        // Values of 14 or more are reported as -1; smaller values pass through unchanged.
        if (val >= (short) 14) {
            return (short) -1;
        }
        return val;
    }
}
